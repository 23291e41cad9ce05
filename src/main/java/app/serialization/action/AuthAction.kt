/*
 * The three authentication events: login, logout and update.
 */
package app.serialization.action

enum class AuthAction {
    LOGIN,
    LOGOUT,
    UPDATE
}
