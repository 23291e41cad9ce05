/*
 * Holds the server's reply to a handed-in homework: a nullable data part, read through getData(),
 * whose result code and message may each be absent.
 */
package cn.seldatra.istudy.homework.repo.api.result

import androidx.annotation.Keep

/**
 * The answer to a pushed homework: data.result is the server's result code, data.msg its message
 * (shown when the push failed).
 */
class PushHomeWorkResult {
    @Keep
    private val data: DataBean? = null
    fun getData() = data

    class DataBean {
        @Keep
        val result: Int? = null
        @Keep
        val msg: String? = null
    }
}
