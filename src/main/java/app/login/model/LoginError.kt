/*
 * Mutable holder for a login failure; code starts at -1.
 */
package app.login.model

class LoginError {
    var code = -1
    var message: String? = null
}
