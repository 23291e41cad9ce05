/*
 * A callback for a web view's SSL errors that also receives the handler, and returns a boolean
 * result.
 */
package app.ssl

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

interface SslErrorListener {
    fun onReceivedSslError(webView: WebView, handler: SslErrorHandler, error: SslError?): Boolean
}
