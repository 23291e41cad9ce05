/*
 * A callback that receives an error as a numeric code plus a message.
 */
package app.player.model

interface ErrorListener {
    fun onError(code: Int, msg: String)
}
