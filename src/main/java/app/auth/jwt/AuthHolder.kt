/*
 * Process-wide holder for a settable interceptor, null until assigned, and one DefaultRequest.
 */
package app.auth.jwt

object AuthHolder {
    var instance : BaseAuthInterceptor? = null
    val defaults = DefaultRequest()
}
