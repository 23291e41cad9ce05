/*
 * Finishes the given WebViewActivity when the bound view is clicked.
 */
package app.browser.web

import android.view.View
import com.seldatra.android.browser.WebViewActivity

/**
 * 关闭 WebViewActivity
 * */
internal class ActivityCloseListener(private val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
