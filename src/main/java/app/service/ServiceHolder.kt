package app.service

object ServiceHolder {

    /**
     * Null until a provider is assigned, so readers must handle the unset case.
     */
    var provider: ServiceInfo? = null
}
