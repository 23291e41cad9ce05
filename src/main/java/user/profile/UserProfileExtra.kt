package user.profile

import app.serialization.model.KidInfo

// 用户信息扩展数据
class UserProfileExtra: KidInfo() {

}
