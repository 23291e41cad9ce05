/*
 * Delivers native page results to the JS callback parked in PageHandler.pendingCallbacks under
 * key. The entry is kept for intermediate results and removed on final ones.
 */
package app.browser.handler

import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

class PageResultCallback(
    val owner: PageHandler,
    cbKey: String,
    key: String
) : PageHandler.KeyedCallback(key) {

    override fun onResult(code: Int, result: JSONObject) {
        owner.pendingCallbacks[key].let {
            it?.get()?.let { respCall ->
                val data = if (code == -1) ResData(-1, "ERR") else {
                    if (code == 1) ResData() else ResData(code, "")
                }
                data.data = result
                respCall.respond(data.toString())
            }
        }
        if (code == 1 || code == -1) {
            owner.pendingCallbacks.remove(key)
        }
    }
}
