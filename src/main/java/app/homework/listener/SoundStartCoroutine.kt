/*
 * Shows the comment detail voice button as playing. The Lottie animation restarts from frame 1 in
 * REVERSE repeat mode, so any repeats play back and forth, and the button is selected, undoing
 * soundComplete's idle state.
 */
package app.homework.listener

import android.widget.LinearLayout
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

fun soundStart(activity:CommmentDetailActivity) {
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).frame = 1
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).repeatMode =
        LottieDrawable.REVERSE
    activity.findViewById<LottieAnimationView>(R.id.mVoiceimg).playAnimation()
    activity.findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).isSelected = true
}
