/*
 * Sends the welcome ad's click URL to its loader and tracks the click with index 1. A tap with no
 * URL does nothing and is not tracked.
 */
package app.ad.view

import android.view.View
import app.ad.track.AdTracker
import com.seldatra.android.ad.view.ADWelcomeView

class WelcomeClickListener(
    private val adView: ADWelcomeView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val url = adView.adData?.clickUrl
        if (url.isNullOrEmpty()) {
            return
        }
        // A missing loader skips the event, but the click is still tracked.
        adView.adLoader?.onEvent(url)
        // track
        val item = adView.adData
        val adParam = ADWelcomeView.getAdParams(adView)
        AdTracker.trackClick(
            adView.context,
            adParam.position, 1, item?.id, item?.ruleId,
            adParam.audioId, adParam.pkgId, adParam.topicId, adParam.categoryId, adParam.goodId
        )
    }
}
