package app.browser.bridge

/**
 * Receives the reply to a bridge call. The data may be null.
 */
interface ResponseCallback {
    /**
     * @param data Response data
     */
    fun respond(data: String?)
}
