/*
 * Once the MediaPlayer is prepared, clears the holder's stopped flag, attaches the listener and
 * starts playback.
 */
package app.audio

import android.media.MediaPlayer

class PreparedListener(
    private val playState:AudioPlayer.PlayerHolder,
    private val callback:AudioPlayer.PlayerListener
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        playState.stopped = false
        playState.listener = callback
        mp.start()
    }
}
