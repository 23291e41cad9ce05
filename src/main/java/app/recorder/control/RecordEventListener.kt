/*
 * Declares callbacks for state changes, error codes and saved file paths.
 */
package app.recorder.control

interface RecordEventListener {
    fun onStateChanged(state: Int)
    fun onErrorCode(code: Int)
    fun onFileSaved(path: String)
}
