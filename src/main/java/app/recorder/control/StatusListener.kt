/*
 * Receives integer status codes, such as those the presenter reports.
 */
package app.recorder.control

interface StatusListener {
    fun onStatusChanged(status: Int)
}
