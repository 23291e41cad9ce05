/*
 * The three kinds of change: a login, a logout, or an update of the user's data.
 */
package app.user.event

/**
 * What changed about the user, sent on the "user_change" channel.
 */
enum class UserChangeType {
    LOGIN,
    LOGOUT,
    UPDATE
}
