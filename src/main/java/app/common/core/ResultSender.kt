/*
 * Sends the code with a fresh empty JSONObject as the payload; on a null receiver the safe call
 * makes this a no-op.
 */
package app.common.core

import app.core.ResultCallback
import org.json.JSONObject

/**
 * Hands a result code back to whoever asked for it (a web page through the bridge); a null
 * callback means nobody waits for one.
 */
fun ResultCallback<JSONObject>?.sendResult(code: Int) {
    this?.onResult(code, JSONObject())
}
