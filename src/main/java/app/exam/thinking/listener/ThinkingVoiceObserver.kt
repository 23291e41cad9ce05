/*
 * Drives the stem voice icon's Lottie animation from a playback status pair: status 1 plays it,
 * while any other or missing status rewinds it to frame 0 and pauses.
 */
package app.exam.thinking.listener

import androidx.lifecycle.Observer
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment
import com.airbnb.lottie.LottieAnimationView

class ThinkingVoiceObserver<T>(val fragment: ThinkingFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Only the second element is read; for example (x, 1) plays, while (x, 0) or a null pair
        // resets.
        val i = (t as Pair<*, *>?)?.second as Int?
        //状态不为1时复位语音图标动画
        if(i == null || i != 1){
            fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).setFrame(0)
            fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).pauseAnimation()
        }else{
            fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).playAnimation()
        }
    }

}
