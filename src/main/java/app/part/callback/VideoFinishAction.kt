/*
 * A function object that tells the video activity that playback has finished.
 */
package app.part.callback

import cn.seldatra.istudy.part.ui.PartVideoActivity

class VideoFinishAction(private val activity: PartVideoActivity) : () -> Unit {

    override fun invoke() {
        activity.onVideoFinish()
    }

}
