/*
 * Intercepts seeks from the player controls so that a seek landing near a bubble snaps to that
 * bubble's exact position before the player moves. After snapping, the activity's lastPosition is
 * set to the target minus positionOffset, onSeek is notified, and then the player seeks. Shuffle
 * mode changes are written to both the activity and the player.
 */
package app.player.ui.listener

import cn.seldatra.istudy.part.ui.PartVideoActivity

import com.seldatra.android.vplayer.exo.ui.VideoActivity

import com.google.android.exoplayer2.Player
import com.seldatra.android.vplayer.exo.ControlDispatcher

internal class PlaybackSeekHandler(private val activity: VideoActivity) : ControlDispatcher() {

    override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
        var positionMs = positionMs
        //Check seeking on bubbles
        var bIndex = -1
        // The activity is cast to PartVideoActivity, so any other VideoActivity makes this cast
        // throw ClassCastException.
        for ((index, segment) in (activity as PartVideoActivity).getBubbles().withIndex()) {
            // The window is open below and closed above. With tolerance 500 and a bubble at 10000,
            // seeks from 9501 through 10500 match, and the first matching bubble wins.
            if (positionMs > segment.positionMs - activity.seekTolerance
                    && positionMs <= segment.positionMs + activity.seekTolerance) {
                bIndex = index
                break
            }
        }

        if (bIndex >= 0) {
            // snap the seek position onto the bubble
            val segment = activity.getSegment(bIndex)
            positionMs = segment.positionMs
        }
        activity.lastPosition = positionMs - activity.positionOffset

        activity.onSeek(positionMs)
        player.seekTo(windowIndex, positionMs)
        // Returning true reports the seek as handled.
        return true
    }

    override fun dispatchSetShuffleModeEnabled(player: Player, shuffleModeEnabled: Boolean): Boolean {
        activity.shuffleModeEnabled = shuffleModeEnabled
        player.shuffleModeEnabled = shuffleModeEnabled
        return true
    }

}
