/*
 * Events AudioRecorder reports, with errors 0, 2 or MediaRecorder codes.
 */
package app.recorder.control

interface RecordCallback {
    fun onStart()
    fun onFileReady(path: String)
    fun onPrepared()
    fun onProgress(elapsed: Long)
    fun onError(code: Int)
}
