package app.part.callback

import com.airbnb.lottie.LottieAnimationView

/**
 * Runs g on the Lottie view once posted.
 */
class LottiePlayRunnable(private val view: LottieAnimationView) : Runnable {

    override fun run() {
        view.g()
    }
}
