/*
 * Picks the first kid from a kid list response and, when that kid has an id, writes its id, name,
 * birthday and gender into the default prefs store, then returns that kid or null.
 */
package app.mine.repo

import app.cache.PrefsStore
import cn.seldatra.istudy.mine.repo.api.result.KidListResult
import cn.seldatra.istudy.mine.repo.api.result.KidResult

object FirstKidMapper : (KidListResult?) -> KidResult? {

    override fun invoke(data: KidListResult?): KidResult? {
        return data?.list?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.also {
            if (it.kidId != null) {
                PrefsStore.getDefault().run {
                    putString2("kid_id", it.kidId ?: "")
                    putString2("kid_nickname", it.kidName ?: "")
                    putString2("kid_birthday", it.kidBirthday ?: "")
                    // A missing gender is stored as "0", while the other fields fall back to an
                    // empty string.
                    putString2("kid_gender", it.kidGender ?: "0")
                }
            }
        }
    }
}
