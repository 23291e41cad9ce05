/*
 * Holds the kid list Gson parses from a response; it stays null when the key is absent.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

class KidListResult {

    @Keep
    var list: List<KidResult>? = null
        private set
}
