package user.profile

import app.serialization.model.KidInfo

// 用户信息扩展数据
class UserProfileExtra: KidInfo() {
    // the kid's id, birthday (yyyy-MM-dd) and gender ("1" boy, "2" girl); the user's avatar
    var id: String? = null
    var avatar: String? = null
    var birthday: String? = null
    var gender: String? = null
}
