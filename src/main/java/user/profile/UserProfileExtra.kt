package user.profile

import app.main.listeners.kid.model.KidInfo

// 用户信息扩展数据
class UserProfileExtra: KidInfo() {

}
