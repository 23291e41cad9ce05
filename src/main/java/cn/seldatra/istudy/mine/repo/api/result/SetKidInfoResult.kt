/*
 * Wraps the single kid record that Gson parses from the kid key.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

class SetKidInfoResult {

    @Keep
    var kid: KidResult? = null
        private set
}
