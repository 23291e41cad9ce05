/*
 * Turns push results whose eName is NewHWNotification into an unread count posted to the user view
 * model's errorTrigger; other events and the type argument are ignored.
 */
package app.main.listeners

import org.json.JSONObject
import app.push.PushManager
import cn.seldatra.istudy.MainActivity

class HwNotificationListener(
    private val activity: MainActivity
) : PushManager.PushCallback {
    override fun onResult(type: String, content: JSONObject) {
        if ("NewHWNotification" == content.optString("eName")) {
            // A missing or non-numeric count falls back to -1 and is dropped, but a count of 0 is
            // still posted.
            val n = content.optInt("unReadCount", -1)
            if (n >= 0) {
                activity.userViewModel.errorTrigger.postValue(n)
            }
        }
    }
}
