/*
 * Mutable request holder; only unionId may stay null, and the other strings start empty until set.
 */
package app.login.repo.api.param

/**
 * The bind page's request: the mobile and its SMS code, the WeChat union id the page was opened
 * with and, once an account is chosen, the bind type.
 */
class BindMobileParams {
    var mobile: String = ""
    var verifyCode: String = ""
    var unionId: String? = null
    var bindType: String = ""
}
