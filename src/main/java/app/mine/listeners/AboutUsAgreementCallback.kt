package app.mine.listeners

import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import android.content.Intent
import android.net.Uri
import app.res.SpanBuilder

class AboutUsAgreementCallback(
    private val activity: AboutUsActivity
) : SpanBuilder.OnSpanClickListener {
    /**
     * The clicked span text is ignored; the agreement page is always opened with a fixed URL and
     * title.
     */
    override fun onSpanClick(str: String) {
        // The in-app browser (WebViewActivity) is not in the build yet: the page opens in an
        // outside viewer, as the login and consent links do.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/mobile/vip/xieyi.html"))
        intent.putExtra("title", activity.getString(R.string.min_log_user_argument))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
