/*
 * Bridges the web page's "share" actions to ShareHelper and the share SDK. A "launch" call reads
 * platforms, share type and content from JSON params, starts the matching ShareHelper share with a
 * ShareCallback, and records the launching activity's hashCode in activityStack. ShareCallback
 * then reports each share event back to the page as a serialized ResData and passes it on to the
 * optional ShareListener. The activity-result, back-press and destroy hooks read activityStack, so
 * handle must record the hashCode before those hooks treat the activity as having a share in
 * progress.
 */
package app.browser.handler

import android.app.Activity
import android.content.Intent
import app.browser.bridge.ActivityBridgeHandler
import app.browser.bridge.BridgeContext
import app.browser.bridge.ResponseCallback
import app.log2.Logger
import app.share.ShareHelper
import app.share.ShareListener
import com.seldatra.android.browser.handler.ResData
import com.umeng.socialize.UMShareAPI
import org.json.JSONObject
import java.util.LinkedList

class ShareHandler(private val listener: ShareListener?) : ActivityBridgeHandler {
    /**
     * Holds the hash codes of activities that launched a share; add appends to the tail while peek
     * and poll read the head, so every check looks at the earliest entry still present.
     */
    private val activityStack: LinkedList<Int> = LinkedList()

    override fun onActivityResult2(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The share SDK needs the activity result to finish its flow; afterwards the head entry is
        // removed without looking at requestCode or at which activity this is.
        UMShareAPI.get(ShareHelper.getInstance().context)
            .onActivityResult(requestCode, resultCode, data)
        activityStack.poll()
    }

    override fun onBackPressed(activity: Activity): Boolean {
        var id = activityStack.peek()
        // True only while the head entry is this activity's hashCode, that is, while a share it
        // launched has not yet been cleared by onActivityResult2 or onDestroy.
        return id != null && id == activity.hashCode()
    }

    override fun handle(context: BridgeContext, action: String?, params: String?, callback: ResponseCallback) {
        when (action) {
            "launch" -> {
                // Missing params are treated as an empty object, which then fails the platforms
                // check below; text that is not JSON makes the constructor throw JSONException.
                val p = JSONObject(params ?: "{}")
                val ps = p.optJSONArray("platforms")
                if (ps == null || ps.length() == 0) {
                    callback.respond(ResData(-2, "platforms length==0").toString())
                    return
                }
                // platform names mapped to the share platform codes; unknown names are skipped
                val platforms = ArrayList<Int>()
                // Example: ["QQ", "FOO", "WEIXIN"] yields [1, 4]; if every name is unknown, the
                // list ends up empty and the share still starts with no platform codes.
                for (i in 0 until ps.length()) {
                    when (ps.optString(i)) {
                        "WEIXIN_CIRCLE" -> platforms.add(5)
                        "WEIXIN" -> platforms.add(4)
                        "QQ" -> platforms.add(1)
                        "QZONE" -> platforms.add(2)
                        "SINA_WEIBO" -> platforms.add(3)
                    }
                }

                // share data
                val type = p.optString("type")
                val data = p.optJSONObject("content")
                // optString returns an empty string for an absent key, so the null fallbacks apply
                // only when "content" itself is missing; in that case the optional fields reach
                // ShareHelper as null.
                when (type) {
                    "TEXT" -> {
                        ShareHelper.getInstance().shareText(
                            context.activity2,
                            data?.optString("desc") ?: "",
                            data?.optString("from"),
                            ShareCallback(
                                type,
                                listener,
                                callback
                            ),
                            *platforms.toIntArray()
                        )
                    }

                    "IMAGE" -> {
                        ShareHelper.getInstance().shareImage(
                            context.activity2,
                            data?.optString("url") ?: "",
                            data?.optString("thumb"),
                            data?.optString("desc"),
                            data?.optString("from"),
                            ShareCallback(
                                type,
                                listener,
                                callback
                            ),
                            *platforms.toIntArray()
                        )
                    }

                    "WEB" -> {
                        ShareHelper.getInstance().shareWeb(
                            context.activity2,
                            data?.optString("url") ?: "",
                            data?.optString("thumb"),
                            data?.optString("title"),
                            data?.optString("desc"),
                            data?.optString("from"),
                            ShareCallback(
                                type,
                                listener,
                                callback
                            ),
                            *platforms.toIntArray()
                        )
                    }

                    "WXMP" -> {
                        ShareHelper.getInstance().shareWxMiniProgram(
                            context.activity2,
                            data?.optString("url"),
                            data?.optString("thumb"),
                            data?.optString("title"),
                            data?.optString("desc"),
                            data?.optString("mp_path") ?: "",
                            data?.optString("mp_username") ?: "",
                            data?.optString("from"),
                            ShareCallback(
                                type,
                                listener,
                                callback
                            ),
                            *platforms.toIntArray()
                        )
                    }

                    else -> {
                        // An unknown type answers -9 with the type echoed back and returns before
                        // the activity is recorded, so no hook treats this activity as sharing.
                        val d = ResData(-9, "type not support")
                        val obj = JSONObject()
                        obj.put("type", type)
                        d.data = obj
                        callback.respond(d.toString())
                        return
                    }
                }

                val id = context.activity2.hashCode()
                // Skips the add when the head already holds this id, so repeated launches from the
                // first recorded activity add no duplicate; an id from another activity is
                // appended behind it.
                if (activityStack.peek() == null || activityStack.peek() != id) {
                    activityStack.add(id)
                }
            }
            else -> {
                // The action is appended with no separator, so action "open" is reported as
                // "shareopen".
                callback.respond(ResData.unsupported(if (action == null) "share.null" else "share$action").toString())
            }
        }
    }

    override fun name(): String {
        return "share"
    }

    override fun onDestroy(activity: Activity) {
        // Releases the SDK for the helper's context, then drops the head entry only if it belongs
        // to the destroyed activity.
        UMShareAPI.get(ShareHelper.getInstance().context).release()
        var id = activityStack.peek()
        if (id != null && id == activity.hashCode()) {
            activityStack.poll()
        }
    }

    override fun release() {

    }

    /**
     * Relays each share event to the page and then to the listener; one launch can respond on the
     * same bridge callback several times, first for start and then for the outcome.
     */
    internal class ShareCallback(
        private val shareType: String?,
        private val listener: ShareListener?,
        private val callback: ResponseCallback?
    ) : ShareListener() {
        override fun onStart(platform: Int) {
            if (ShareHelper.debug) Logger.log(
                "xxxxxx", "share, [$platform], onStart"
            )
            callback?.respond(buildResult(platform, 0, "start"))
            listener?.onStart(platform)
        }

        override fun onResult(platform: Int) {
            if (ShareHelper.debug) Logger.log(
                "xxxxxx", "share, [$platform], onSuccess"
            )
            callback?.respond(buildResult(platform, 1, "success"))
            listener?.onResult(platform)
        }

        override fun onError(platform: Int, code: Int, msg: String?) {
            if (ShareHelper.debug) Logger.log(
                "xxxxxx",
                "share, [$platform], onFailure, $code, $msg"
            )
            // The SDK's own error code reaches only the debug log; the page and the listener both
            // get -9 with the message.
            callback?.respond(buildResult(platform, -9, msg))
            listener?.onError(platform, -9, msg)
        }

        override fun onCancel(platform: Int) {
            if (ShareHelper.debug) Logger.log(
                "xxxxxx", "share, [$platform], onCancel"
            )
            callback?.respond(buildResult(platform, -1, "share canceled"))
            listener?.onCancel(platform)
        }

        /**
         * Maps platform codes back to the names handle accepts, so code 4 yields "WEIXIN" and any
         * unmapped code yields "UNKNOWN"; the share type is echoed alongside.
         */
        fun buildResult(platform: Int, code: Int, msg: String?): String {
            val data = ResData(code, msg)
            val obj = JSONObject()
            var p = "UNKNOWN"
            when (platform) {
                5 -> p = "WEIXIN_CIRCLE"
                4 -> p = "WEIXIN"
                1 -> p = "QQ"
                2 -> p = "QZONE"
                3 -> p = "SINA_WEIBO"
            }
            obj.put("platform", p)
            obj.put("type", shareType)
            data.data = obj
            return data.toString()
        }
    }
}
