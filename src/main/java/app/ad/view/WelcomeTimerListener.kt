/*
 * Tapping the countdown and letting it finish both tell the welcome ad's loader to skip.
 */
package app.ad.view

import com.seldatra.android.ad.view.ADWelcomeView
import com.seldatra.android.ad.view.TimerTextView

class WelcomeTimerListener(
    private val adView: ADWelcomeView
) : TimerTextView.TimeCallback {
    override fun onClick() {
        adView.adLoader?.onSkip()
    }

    override fun onFinish() {
        adView.adLoader?.onSkip()
    }
}
