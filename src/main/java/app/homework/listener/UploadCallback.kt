/*
 * Audio playback callbacks for the upload activity's voice preview. Each callback posts its UI
 * change through lifecycleScope.launchWhenResumed, so the block waits until the activity is
 * resumed before touching views. When playback is ready, the voice animation plays, the audition
 * button is selected and the content text is hidden. On failure and in onResume, the animation
 * stops on frame 10, the button is unselected and the text is shown again.
 */
package app.homework.listener

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.audio.AudioPlayer
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class UploadCallback(private val activity: UploadHomeworkActivity) :
    AudioPlayer.EmptyAudioCallback() {
    override fun onReady(url: String) {
        with(activity) {
            lifecycleScope.launchWhenResumed {
                findViewById<LottieAnimationView>(R.id.mVoiceimg).run {
                    setFrame(1)
                    repeatMode = LottieDrawable.REVERSE
                    playAnimation()
                }
                findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).isSelected = true
                findViewById<TextView>(R.id.mContentTv).visibility = View.GONE
            }
        }
    }

    override fun onFailure(url: String, code: Int) {
        with(activity) {
            lifecycleScope.launchWhenResumed {
                findViewById<LottieAnimationView>(R.id.mVoiceimg).run {
                    // The animation is cancelled and then set to a fixed frame, which leaves the
                    // icon in the same resting pose that onResume uses.
                    cancelAnimation()
                    pauseAnimation()
                    setFrame(10)
                }
                findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).isSelected = false
                findViewById<TextView>(R.id.mContentTv).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume(url: String) {
        with(activity) {
            lifecycleScope.launchWhenResumed {
                findViewById<LottieAnimationView>(R.id.mVoiceimg).run {
                    cancelAnimation()
                    pauseAnimation()
                    setFrame(10)
                }

                findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).isSelected = false
                findViewById<TextView>(R.id.mContentTv).visibility = View.VISIBLE
            }
        }
    }


}
