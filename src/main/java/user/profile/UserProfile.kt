/*
 * A plain holder for the user-center profile that LoadUserInfo fills and emits.
 */
package user.profile

// 用户中心使用的用户信息
class UserProfile {
    var userId: String? = null
    // 是否已经加载
    var loaded: Boolean = false
    var avatar: String? = null
    var extra: UserProfileExtra? = null
}
