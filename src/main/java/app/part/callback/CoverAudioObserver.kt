/*
 * Reacts to a new cover audio URL by stopping all playback and, when the URL is non-null, playing
 * it from its resource file with a CoverPlayerListener.
 */
package app.part.callback

import androidx.lifecycle.Observer
import app.audio.AudioPlayer
import app.resource.transform.ConsumableValue
import app.util.Strings
import cn.seldatra.istudy.part.ui.PartCoverActivity

class CoverAudioObserver(private val activity: PartCoverActivity) : Observer<ConsumableValue<*>> {

    override fun onChanged(v: ConsumableValue<*>) {
        val url = v.value as String?
        AudioPlayer.stopAll()

        url?.let { AudioPlayer.play(it, Strings.toResFile(it), callback = CoverPlayerListener(activity)) }
    }
}
