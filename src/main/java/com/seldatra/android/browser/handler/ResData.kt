/*
 * Holds a result code, an optional message and optional JSON data, and writes them out as one JSON
 * object string; the companion helpers build failure results with code -1.
 */
package com.seldatra.android.browser.handler

import androidx.annotation.Keep
import org.json.JSONObject

// 返回数据格式定义
@Keep
class ResData(
        var code: Int = CODE_OK,
        var msg: String? = "OK"
) {
    var data: JSONObject? = null

    /**
     * A null msg or data is left out of the JSON, so error(null) gives only the code.
     */
    override fun toString(): String {
        val obj = JSONObject()
        obj.put("code", code)
        msg?.let {
            obj.put("msg", it)
        }
        data?.let {
            obj.put("data", it)
        }
        return obj.toString()
    }

    companion object {
        const val CODE_OK = 0

        const val CODE_ERR = -1

        fun error(msg: String?): ResData {
            return ResData(code = CODE_ERR, msg = msg)
        }

        /** 默认的返回失败 */
        fun unsupported(handlerName: String): ResData {
            val msg = "NOT support [$handlerName]!"
            return error(msg)
        }

    }
}
