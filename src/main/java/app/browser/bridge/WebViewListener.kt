/*
 * Receives notifications when a page finishes loading or fails with an error.
 */
package app.browser.bridge

interface WebViewListener {

    fun onPageFinished(url: String)

    fun onError(url: String, errorCode: Int, description: String?)
}
