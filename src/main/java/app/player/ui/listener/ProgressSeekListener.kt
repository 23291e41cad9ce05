/*
 * On each progress update, finds the first bubble whose position is after the activity's
 * lastPosition and at or before the current position, meaning one crossed since the last check.
 */
package app.player.ui.listener

import cn.seldatra.istudy.part.ui.PartVideoActivity

import com.seldatra.android.vplayer.exo.PlayerControlView
import com.seldatra.android.vplayer.exo.ui.VideoActivity

internal class ProgressSeekListener(private val activity: VideoActivity) : PlayerControlView.ProgressUpdateListener {
    override fun onProgressUpdate(position: Long, duration: Long) {
        //check seeking position
        var bubbleIndex = -1
        for ((index, segment) in (activity as PartVideoActivity).getBubbles().withIndex()) {
            // first bubble passed since the last check
            if (segment.positionMs > activity.lastPosition && segment.positionMs <= position) {
                bubbleIndex = index
                break
            }
        }
        // When one is found, lastPosition moves up to the current position so the same bubble is
        // not reported again, and handleBubble is called with -2.
        if (bubbleIndex >= 0) {
            activity.bubbleIndex = bubbleIndex
            activity.lastPosition = position
            activity.handleBubble(-2)
        }
    }
}
