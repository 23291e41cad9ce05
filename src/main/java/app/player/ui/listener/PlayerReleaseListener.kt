/*
 * Prepares and starts the activity's player when playback is requested, and does nothing if the
 * player is null.
 */
package app.player.ui.listener

import com.seldatra.android.vplayer.exo.ui.VideoActivity

import com.seldatra.android.vplayer.exo.PlaybackPreparer

internal class PlayerReleaseListener(private val activity: VideoActivity) : PlaybackPreparer {
    override fun preparePlayback() {
        activity.player?.let {
            it.prepare()
            it.play()
        }
    }

}
