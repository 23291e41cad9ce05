/*
 * Audio callback bound to one comment detail activity. Ready and start events run soundStart in a
 * coroutine that waits until the activity's lifecycle is resumed. Failure, pause and resume events
 * all call the activity's launchResumedTask. Other events keep EmptyAudioCallback's behaviour.
 */
package app.homework.listener

import androidx.lifecycle.lifecycleScope
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import app.audio.AudioPlayer

class CommentAudioListener(private val activity: CommmentDetailActivity) : AudioPlayer.EmptyAudioCallback() {
    override fun onReady(url: String) {
        activity.lifecycleScope.launchWhenResumed {
            soundStart(activity)
        }
    }

    override fun onFailure(url: String, code: Int) {
        CommmentDetailActivity.launchResumedTask(activity)
    }

    override fun onStart(url: String) {
        activity.lifecycleScope.launchWhenResumed {
            soundStart(activity)
        }
    }

    override fun onPause(url: String) {
        CommmentDetailActivity.launchResumedTask(activity)
    }

    override fun onResume(url: String) {
        CommmentDetailActivity.launchResumedTask(activity)
    }
}
