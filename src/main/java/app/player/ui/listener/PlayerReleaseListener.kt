package app.player.ui.listener

import com.seldatra.android.vplayer.exo.ui.VideoActivity

import g.m.a.a.b1

internal class PlayerReleaseListener(private val activity: VideoActivity) : b1 {
    override fun a() {
        // Skipped when the activity has no player.
        activity.player?.let {
            it.Z()
            it.Q()
        }
    }

}
