/*
 * Holds an unread count that stays 0 when the response omits it.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

class UnReadCountResult {

    @Keep
    var count: Int = 0
        private set
}
