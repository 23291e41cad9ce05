/*
 * Handles a one-shot animation event carrying a triple. When its first value is not -1, the anim
 * fragment plays that animation with the second value and, if present, loads the third string. A
 * first value of -1 instead stops all audio and cancels the Lottie view's animation.
 */
package exam.anim.listener

import androidx.lifecycle.Observer
import app.audio.AudioPlayer
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.base.AnimFragment
import com.airbnb.lottie.LottieAnimationView

/**
 * 显示动画，音效
 * */
class AnimObserver(private val animFragment: AnimFragment): Observer<Any> {
    override fun onChanged(it: Any) {
        // The cast checks only the Triple class, so element types that do not match fail later,
        // when first, second or third is read.
        val data = (it as ConsumableValue<*>).consume() as Triple<Int, Int, String?>?
        data?.apply {
            if (first != -1) {
                try {
                    // Errors from playing or loading are printed and swallowed, so one bad
                    // animation does not break later events.
                    AnimFragment.playAnimation(animFragment, first, second)
                    third?.let { AnimFragment.loadAnimation(animFragment, it) }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                // requireView throws if the fragment has no view at this point.
                AudioPlayer.stopAll()
                animFragment.requireView().findViewById<LottieAnimationView>(R.id.exam_anim).cancelAnimation()
            }
        }
    }
}
