/*
 * Opens a fixed privacy web page in WebViewActivity, titled with the min_privacy string; the span
 * text handed to onSpanClick is ignored.
 */
package app.mine.listeners

import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import com.seldatra.android.browser.WebViewActivity
import app.res.SpanBuilder

class AboutUsPrivacyCallback(
    private val activity: AboutUsActivity
) : SpanBuilder.OnSpanClickListener {
    override fun onSpanClick(str: String) {
        WebViewActivity.start(
            activity, "https://portal.app.example/home/privacy",
            activity.getString(R.string.min_privacy), 0
        )
    }
}
