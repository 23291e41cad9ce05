/*
 * Declares a per-URL override check paired with an integer priority.
 */
package app.browser.bridge

import android.webkit.WebView

interface UrlInterceptor {
    fun shouldOverride(view: WebView, url: String): Boolean

    fun priority(): Int
}
