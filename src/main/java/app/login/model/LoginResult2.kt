/*
 * Mutable holder for a login token, null until assigned.
 */
package app.login.model

class LoginResult2 {
    var token: String? = null
}
