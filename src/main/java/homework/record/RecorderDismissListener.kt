/*
 * When the dialog it listens to is dismissed, cancels the recorder's timer and releases the shared
 * AudioPlayer, so neither keeps running afterwards.
 */
package homework.record

import android.content.DialogInterface
import app.audio.AudioPlayer
import app.recorder.control.AudioRecorder

class RecorderDismissListener(private val recorder: AudioRecorder) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        //停止录音
        recorder.cancelTimer()
        //停止播放
        AudioPlayer.release()
    }
}
