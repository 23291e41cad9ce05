/*
 * Handles a choice in the quality picker. The overlay is removed on every selection, but only a
 * quality different from the media's current one triggers a reload.
 */
package app.player.ui.listener

import android.view.View

import com.seldatra.android.vplayer.exo.R
import com.seldatra.android.vplayer.exo.ui.QualitySelectorAdapter
import com.seldatra.android.vplayer.exo.ui.VideoActivity

import app.player.model.VideoMedia

/**
 * Quality change event handler
 */
class QualitySelectionListener internal constructor(private val activity: VideoActivity, private val media: VideoMedia) : QualitySelectorAdapter.QualitySelectListener {
    override fun onSelect(quality: Int): Boolean {
        activity.getPlayerContainer()?.let { layout ->
            layout.findViewById<View>(R.id.exo_player_quality)?.let {
                layout.removeView(it)
            }
        }
        if (quality != media.quality) {
            //Change quality
            activity.quality = quality
            activity.retryCount = 0
            activity.bubbleIndex = -1
            activity.completed = false
            activity.shuffleModeEnabled = true
            // The retry count, bubble index and completed flag are reset before reload() is
            // called. The current player position is saved as resumePosition, or 0 when there is
            // no player, and shuffleModeEnabled is set to true.
            activity.resumePosition = activity.player?.currentPosition ?: 0L
            activity.reload()
        }
        // Returns true whether or not the quality changed.
        return true
    }

}
