/*
 * Declares a named bridge handler that processes actions and can be released.
 */
package app.browser.bridge

interface BridgeHandler {
    fun handle(bridge: BridgeContext, action: String?, json: String?, callback: ResponseCallback)
    // Handler Name
    fun name(): String?

    fun release()
}
