package app.browser.bridge

/**
 * A named native handler invoked from JS. The callback may be null when no reply is expected.
 */
interface BridgeHandler {
    fun handle(context: BridgeContext?, data: String?, callbackId: String?, callback: ResponseCallback?)
    // Handler Name
    fun name(): String?

    fun release()
}
