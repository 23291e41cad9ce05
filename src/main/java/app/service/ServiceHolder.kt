package app.service

object ServiceHolder {

    /**
     * Null until a provider is assigned, so readers must handle the unset case.
     */
    var provider: ServiceInfo? = null

    /**
     * The same provider, under the names the login and user screens read it by.
     */
    val userProvider: ServiceInfo?
        get() = provider

    val loginService: ServiceInfo?
        get() = provider

    val userService: ServiceInfo?
        get() = provider
}
