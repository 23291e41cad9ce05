/*
 * Lets a web page control audio through the shared AudioPlayer and pushes playback events back to
 * it. handle records the calling bridge in host. sendPlayerEvent pushes a state to JS through host
 * under the "player" name, so events reach the page only after a handle call and before release
 * clears host.
 */
package app.browser.handler

import android.media.AudioManager
import app.audio.AudioPlayer
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import app.bridge.WebPlayerEventListener
import com.seldatra.android.browser.handler.ResData
import org.json.JSONException
import org.json.JSONObject

/**
 * 媒体播放

play({"uri":"xxxx","loop":1,"duck":true}): 播放音频文件
pause(): 暂停播放
stop(): 停止播放
 */

open class PlayerHandler : BridgeHandler {
    /**
     * Holds the most recent bridge to call handle; each call overwrites it and release clears it.
     */
    open var host: BridgeContext? = null

    override fun name(): String {
        return "player"
    }

    override fun handle(bridge: BridgeContext, action: String?,
                        json: String?, callback: ResponseCallback) {
        action ?: run {
            callback.respond(ResData.unsupported(name() + "." + "null").toString())
            return
        }
        host = bridge
        val data = JSONObject(json ?: "{}")

        var resData = ResData()

        when (action) {
            "play" -> {
                val uri = data.optString("uri")
                // A missing loop reads as 0 and a missing uri as an empty string.
                val loop = data.optInt("loop")
                // When duck is true, the player requests transient focus that lets other audio
                // lower its volume rather than stop. Otherwise it requests full focus.
                val duck = data.optBoolean("duck")
                AudioPlayer.instance.play(
                    uri,
                    null,
                    loop,
                    if (duck) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                    else AudioManager.AUDIOFOCUS_GAIN,
                    WebPlayerEventListener(this@PlayerHandler)
                )
                resData.data = null
            }
            "pause" -> {
                AudioPlayer.instance.pause()
                resData.data = null
            }
            "stop" -> {
                AudioPlayer.instance.stopAll()
                resData.data = null
            }
            "previous" -> {
            }
            "next" -> {
            }
            "playChapter" -> {
                resData.data = null
            }
            else -> {
                // Unknown actions replace the default success reply.
                resData = ResData.unsupported(name())
            }
        }
        callback.respond(resData.toString())
    }

    override fun release() {
        JSONObject("{}")
        AudioPlayer.instance.stopAll()
        host = null
    }

    fun sendPlayerEvent(state: String, uri: String?, error: String? = null) {
        try {
            val data = JSONObject()
            data.putOpt("state", state)
            data.putOpt("uri", uri)
            // error is added only when non-empty, so normal states carry no error key.
            if (!error.isNullOrEmpty()) {
                data.putOpt("error", error)
            }
            host?.let {
                val resData = ResData()
                resData.data = data
                // Without a host the event is dropped.
                it.callJs(name(), resData, null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
