/*
 * Reloads the fragment's WebView on click, and does nothing while the fragment has no WebView.
 */
package app.browser.web

import android.view.View
import com.seldatra.android.browser.WebViewFragment

/**
 * 重刷 WebViewFragment
 * */
class ReloadClickListener(private val fragment: WebViewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.webView?.reload()
    }
}
