/*
 * Presenter contract the record view calls; the interface itself enforces no order of calls.
 */
package app.recorder.dialog

/**
 * What the record view's buttons ask of its presenter: the status button starts or ends a
 * recording, the wave plays or stops it, the next-step button uploads it.
 */
interface RecorderActions {
    fun startRecording()
    fun release()
    fun stop()
    fun upload()
    fun togglePlayback()
}
