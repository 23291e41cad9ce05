/*
 * Maps cover audio player events to status codes on the view model: a failure reports -9 and a
 * resume reports 1.
 */
package app.part.callback

import app.audio.AudioPlayer
import cn.seldatra.istudy.part.ui.PartCoverActivity

class CoverPlayerListener(private val activity: PartCoverActivity) : AudioPlayer.EmptyAudioCallback() {

    override fun onFailure(url: String, code: Int) {
        activity.mPartVM.handleStatus(-9)
    }

    override fun onResume(url: String) {
        activity.mPartVM.handleStatus(1)
    }

}
