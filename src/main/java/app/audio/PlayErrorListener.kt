/*
 * Logs a MediaPlayer error and zeroes the shared loop counter. It then resets the holder and
 * reports -213, together with the error code, to the listener.
 */
package app.audio

import android.media.MediaPlayer
import app.log2.Logger

class PlayErrorListener(
    private val playState: AudioPlayer.PlayerHolder,
    private val callback: AudioPlayer.PlayerListener,
    private val fileName: String,
    private val loopCounts: IntArray
): MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.error("AUDIO", "play, error, k={0}, what={1}, extra={2}, file={3}", callback.key, what, extra, fileName)
        loopCounts[0] = 0

        playState.reset()
        when(what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN ->
                callback.onError(-213, what)
            else -> callback.onError(-213, what)
        }
        // Returning false tells MediaPlayer the error was not handled, so it also calls its
        // completion listener.
        return false
    }
}
