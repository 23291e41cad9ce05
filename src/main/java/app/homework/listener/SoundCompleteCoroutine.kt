/*
 * Puts the comment detail voice button back to its idle look: the Lottie animation is cancelled,
 * paused and held at frame 10, and the button is deselected.
 */
package app.homework.listener

import android.widget.LinearLayout
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import com.airbnb.lottie.LottieAnimationView

fun soundComplete(activity: CommmentDetailActivity) {
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).cancelAnimation()
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).pauseAnimation()
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).frame = 10
    activity.findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).isSelected = false
}
