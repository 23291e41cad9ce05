/*
 * Reacts to the recorder saving its file by reporting the path and duration to the optional
 * callback, then closing the dialog; state and error events are ignored.
 */
package homework.record

import android.app.AlertDialog
import app.recorder.control.RecordEventListener
import com.seldatra.android.recorder.record.RecorderMediator

/**
 * 录音结束
 */
class RecordFinishListener(
    private val callback: RecordFinishCallback?,
    private val mediator: RecorderMediator,
    private val dialog: AlertDialog
) : RecordEventListener {

    override fun onStateChanged(state: Int) {
    }

    override fun onErrorCode(code: Int) {
    }

    override fun onFileSaved(url: String) {
        if (callback != null) {
            // Reports mediator.recordPath rather than the saved url, and rounds the elapsed
            // milliseconds to seconds: 2499 ms gives 2 and 2500 ms gives 3.
            callback.onRecordFinished(
                mediator.recordPath,
                Math.round(mediator.audioRecorder.elapsedMillis / 1000.0f)
            )
        }

        // Runs even when there is no callback.
        dialog.dismiss()

    }
}
