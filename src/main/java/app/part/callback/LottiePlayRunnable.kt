package app.part.callback

import com.airbnb.lottie.LottieAnimationView

/**
 * Plays the Lottie view once posted.
 */
class LottiePlayRunnable(private val view: LottieAnimationView) : Runnable {

    override fun run() {
        view.playAnimation()
    }
}
