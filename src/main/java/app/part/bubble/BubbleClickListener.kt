/*
 * Handles a tap on a bubble by resetting the group, notifying its listener, stopping all audio and
 * playing the bubble's voice. The playback callback marks the view as playing on start and resets
 * the bubbles on failure or resume.
 */
package app.part.bubble

import android.view.View
import app.audio.AudioPlayer
import app.cache.ToastUtils
import app.util.Strings
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.widget.BubbleGroup

class BubbleClickListener(private val group: BubbleGroup, private val bubble: BubbleGroup.Bubble) : View.OnClickListener {
    override fun onClick(v: View) {
        group.resetBubbles()
        // Non-bubble views still get the reset above, but no listener call and no playback.
        if (v !is BubbleGroup.BubbleItemView) return
        group.listener?.onBubbleClick(v, bubble)
        val player = AudioPlayer.instance
        player.stopAll()
        player.play(bubble.voice, Strings.toResFile(bubble.voice), callback = object : AudioPlayer.EmptyAudioCallback() {
            override fun onStart(url: String) {
                super.onStart(url)
                v.showPlaying()
            }

            override fun onFailure(url: String, status: Int) {
                ToastUtils.showToast(R.string.exm_res_load_error)
                group.resetBubbles()
            }

            override fun onResume(url: String) {
                group.resetBubbles()
            }
        })
    }
}
