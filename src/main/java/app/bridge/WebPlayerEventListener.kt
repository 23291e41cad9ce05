/*
 * Forwards audio player callbacks to the browser's player handler as event names with the media
 * path. Failures also carry the error code as a string. Callbacks not overridden here keep
 * EmptyAudioCallback's behavior.
 */
package app.bridge

import app.audio.AudioPlayer.EmptyAudioCallback
import app.browser.handler.PlayerHandler as BrowserLoadListener

class WebPlayerEventListener(private val listener: BrowserLoadListener) : EmptyAudioCallback() {

    override fun onStart(mediaPath: String) {
        listener.sendPlayerEvent("PLAYING", mediaPath)
    }

    override fun onFailure(mediaPath: String, errorCode: Int) {
        listener.sendPlayerEvent("ERROR", mediaPath, errorCode.toString())
    }

    override fun onPlay(mediaPath: String) {
        listener.sendPlayerEvent("STOPPED", mediaPath)
    }

    override fun onPause(mediaPath: String) {
        listener.sendPlayerEvent("PAUSED", mediaPath)
    }

    override fun onResume(mediaPath: String) {
        listener.sendPlayerEvent("COMPLETED", mediaPath)
    }
}
