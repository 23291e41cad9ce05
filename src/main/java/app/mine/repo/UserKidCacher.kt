/*
 * Caches the first kid of a user info response in the default prefs store, under the same keys
 * FirstKidMapper uses, and returns the response unchanged.
 */
package app.mine.repo

import app.cache.PrefsStore
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult

object UserKidCacher : (UserInfoResult?) -> UserInfoResult? {

    override fun invoke(data: UserInfoResult?): UserInfoResult? {
        // Unlike FirstKidMapper, this writes even when kidId is null. Nothing is written for a
        // null response or an empty kid list.
        data?.kids?.firstOrNull()?.also { kid ->
            PrefsStore.getDefault().run {
                putString2("kid_id", kid.kidId ?: "")
                putString2("kid_nickname", kid.kidName ?: "")
                putString2("kid_birthday", kid.kidBirthday ?: "")
                putString2("kid_gender", kid.kidGender ?: "0")
            }
        }
        return data
    }
}
