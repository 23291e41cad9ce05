/*
 * Receiver for the push SDK. Pass-through messages go to PushManager, and notification taps become
 * an in-app VIEW intent.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log2.Logger
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushTextMessage
import org.json.JSONObject

/**
 * The push service's messages: a pass-through message goes to the PushManager listeners (its
 * custom content as the payload, e.g. MainActivity's unread badge); an opened notification opens
 * the link in its custom content ("url") in the app: SchemeActivity hands it to the dispatcher.
 */
class PushMessageReceiver : XGPushBaseReceiver() {

    override fun onTextMessage(context: Context, message: XGPushTextMessage) {
        // Custom content that is missing or not a JSON object drops the message without notice.
        val payload = runCatching { JSONObject(message.customContent) }.getOrNull() ?: return
        PushManager.onMessage(message.title, payload)
    }

    override fun onNotificationClickedResult(context: Context, result: XGPushClickedResult) {
        // A missing "url" key gives an empty string and unparsable content gives null; both stop
        // at the check below.
        val url = runCatching { JSONObject(result.customContent).optString("url") }.getOrNull()
        Logger.info("TPush", "clicked, $url")
        if (url.isNullOrEmpty()) return
        // setPackage keeps the VIEW intent inside this app. NEW_TASK is required because a
        // receiver's context is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
