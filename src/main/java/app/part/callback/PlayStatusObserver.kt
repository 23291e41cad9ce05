/*
 * Maps playback codes to the global player: -1 resumes, -2 pauses, and null or any other value
 * does nothing.
 */
package app.part.callback

import androidx.lifecycle.Observer
import app.audio.AudioPlayer

object PlayStatusObserver : Observer<Int?> {

    override fun onChanged(v: Int?) {
        when (v) {
            -1 -> AudioPlayer.resume()
            -2 -> AudioPlayer.pause()
        }
    }

}
