/*
 * Mutable bean whose defaults are not VIP, not registered, valid, unselected and an empty
 * bindType; AccountDialogClickListener prefers the row whose isSelected is true.
 */
package app.login.model

/**
 * One account in the bind dialog (AccountAdapter): the mobile's account or the current WeChat one.
 * bindType is the bind_type the bind-and-login request is sent with when this account is chosen.
 */
class LoginAccount {
    var userId: String? = null
    var userName: String? = null
    var avatar: String? = null
    var isVip = false
    var vipValidTime: String? = null
    var registerTime: String? = null
    var bindType: String = ""
    // already registered elsewhere: it cannot be chosen for this bind
    var registered = false
    // highlighted and selectable in the list
    var valid = true
    var isSelected = false
}
