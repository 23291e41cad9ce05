/*
 * Mutable bean: ids, names and the avatar default to null, the time, validity and login type
 * strings to empty, and all flags to false.
 */
package app.login.model

/**
 * The user a mobile is registered to, as mobile:check returns it (CheckMobileMapper).
 */
class UserProfile {
    var userId: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var isAnonymous = false
    var bindMobile = false
    var isVip = false
    var vipValidTs: String = ""
    var createTime: String = ""
    var loginType: String = ""
}
