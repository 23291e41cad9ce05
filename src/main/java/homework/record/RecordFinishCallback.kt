/*
 * Receives the recorded file path and its duration in whole seconds.
 */
package homework.record

interface RecordFinishCallback {
    fun onRecordFinished(filePath: String, duration: Int)
}
