/*
 * Handles every WebView SSL error by cancelling the load with the handler and returning true.
 */
package app.bridge

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import app.ssl.SslErrorListener

class SslErrorAcceptor : SslErrorListener {
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError?
    ): Boolean {
        handler.cancel()
        return true
    }
}
