/*
 * Opens a fixed web page in WebViewActivity, titled with the min_log_user_argument string,
 * whenever the span is clicked; the clicked text that is passed in is not used.
 */
package app.mine.listeners

import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import com.seldatra.android.browser.WebViewActivity
import app.res.SpanBuilder

class AboutUsAgreementCallback(
    private val activity: AboutUsActivity
) : SpanBuilder.OnSpanClickListener {
    override fun onSpanClick(str: String) {
        WebViewActivity.start(
            activity,
            "https://www.app.example/mobile/vip/xieyi.html",
            activity.getString(R.string.min_log_user_argument), 0
        )
    }
}
