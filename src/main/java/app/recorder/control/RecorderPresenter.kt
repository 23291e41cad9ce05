/*
 * Implements the recorder screen's actions by working through the shared mediator, which holds the
 * view, listeners, audio recorder, progress dialog and upload view model. Starting a recording
 * first decides whether the microphone can be used, then updates the view, plays a start cue and
 * starts the recorder from the cue's callback. Playback toggles on the view's status: status 6
 * stops playback, and any other status starts it. Upload runs in two stages: this class queues a
 * request for upload parameters, and UploadCallbackAdapter then queues the file itself, with
 * results posted to the view model.
 */
package app.recorder.control

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.view.View
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import app.audio.AudioPlayer
import app.cache.FileUtils
import app.http.HttpRequest
import app.http.RequestHub
import app.auth.jwt.AuthHolder
import app.recorder.dialog.RecorderActions
import app.recorder.dialog.UploadDialog
import app.recorder.upload.UploadCallbackAdapter
import app.upload.UploadParamCallback
import app.upload.request.UploadParamRequest
import com.seldatra.android.recorder.demo.R
import com.seldatra.android.recorder.record.RecorderMediator
import app.util.StringUtils
import java.io.File

class RecorderPresenter(
    private val mediator: RecorderMediator
): RecorderActions {

    /**
     * Access is granted either by a live microphone probe or by the permission check. Any
     * exception leaves permissionJudge false, so the view is not switched and only
     * recordCallback's onTick runs.
     */
    override fun startRecording() {
        val activity = mediator.activity
        var permissionJudge = false
        try {
            // The labelled run block lets return@probe leave only the probe, with permissionJudge
            // still false.
            run probe@{
                if (StringUtils.shouldProbeRecordPermission()) {
                    // Probe the microphone directly instead of trusting the permission state
                    val audioRecord = AudioRecord(
                        MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                        AudioRecord.getMinBufferSize(
                            44100,
                            AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT
                        )
                    )
                    // startRecording throws IllegalStateException on an AudioRecord that failed to
                    // initialise. The record is released before access is treated as denied.
                    try {
                        audioRecord.startRecording()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        audioRecord.release()
                        return@probe
                    }
                    // A start that throws nothing can still leave the record outside the recording
                    // state, so this is also treated as denied.
                    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.release()
                        return@probe
                    }
                    val bytes = ByteArray(1024)
                    // Only a read that returns a positive byte count counts as granted. Zero or
                    // any error code goes to the else branch.
                    val readSize = audioRecord.read(bytes, 0, 1024)
                    if (readSize != AudioRecord.ERROR_INVALID_OPERATION && readSize > 0) {
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                            audioRecord.stop()
                            audioRecord.release()
                        }

                        permissionJudge = true
                    } else {
                        audioRecord.stop()
                        audioRecord.release()
                    }
                } else {
                    // Below API 23 there is no runtime check, so access is assumed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.RECORD_AUDIO
                            )
                        ) {
                            permissionJudge = true
                        }
                    } else {
                        permissionJudge = true
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (permissionJudge) {
            // status 1: recording
            mediator.mediaListener?.onStatusChanged(1)
            mediator.recordView?.setRecordStatus(1)
            // one minute limit
            mediator.recordView?.setMax(60 * 1000L)
            mediator.recordView?.setProgress(200)
            val player = AudioPlayer.instance
            // Other playback stops first so the start cue does not overlap it.
            player.stopAll()
            player.playRaw(R.raw.record_start, 1, 1, object :
                AudioPlayer.EmptyAudioCallback() {

                // onResume and onFailure both start the recorder, so a cue that fails to play does
                // not block recording.
                override fun onResume(url: String) {
                    RecorderMediator.requireAudioRecorder(mediator).startRecording()
                }

                override fun onFailure(url: String, code: Int) {
                    RecorderMediator.requireAudioRecorder(mediator).startRecording()
                }
            })
        } else {
            mediator.recordCallback?.onTick()
        }
    }

    /**
     * Delegates to the recorder's stopRecording2. requireAudioRecorder obtains the recorder from
     * the mediator.
     */
    override fun release() {
        RecorderMediator.requireAudioRecorder(mediator).stopRecording2()
    }

    override fun stop() {
        AudioPlayer.instance.stopAll()
        mediator.recordView?.setRecordStatus(7)
    }

    /**
     * Nothing happens unless the mediator reports a recording. The dialog is created once, kept on
     * the mediator and reused, and it is shown only if it is not already showing.
     */
    override fun upload() {
        if (RecorderMediator.hasRecording(mediator)) {
            if (mediator.progressDialog == null) {
                mediator.progressDialog = UploadDialog(mediator.activity)
            }
            mediator.progressDialog?.let {
                val message = mediator.activity.getString(R.string.record_voice_uploading)
                it.iconView?.visibility = View.GONE
                it.messageView?.text = message
                it.progressBar?.visibility = View.VISIBLE
                it.dialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
            val fileSize = FileUtils.getFileSize(mediator.audioRecorder.getFilePath())
            // With no view model, no request is queued, even though the dialog is already showing.
            mediator.uploadViewModel?.let { vm ->
                val filePath: String? = mediator.audioRecorder.getFilePath()
                // The !! throws if the recorder reports no file path. The empty string becomes the
                // adapter's fileName.
                val callback = UploadCallbackAdapter(vm, filePath!!, "")
                val callbackWrapper = UploadParamCallback(callback)
                val request = HttpRequest("https://api.recorder.example", "inner4/fileUpload/params")
                request.interceptor = AuthHolder.instance
                request.addParam("sys_id", "inner4.lesson")
                request.addParam("file_name", "recordVoice.aac")
                request.addIntParam("file_type", 1)
                request.addIntParam("file_size", fileSize.toInt())
                request.addParam("note", null as String?)
                request.addParam("support_upload_type", "")
                request.addParam("file_extra_info", null as String?)
                // The response is handled by UploadParamRequest through the wrapper, which reaches
                // UploadCallbackAdapter to start the actual file upload.
                RequestHub.enqueue(request, UploadParamRequest(callbackWrapper))
            }
        }
    }

    /**
     * Calling this while status 6 is set acts as a stop and returns without playing.
     */
    override fun togglePlayback() {
        // status 6: playing
        if (mediator.recordView?.getRecordStatus() == 6) {
            AudioPlayer.instance.stopAll()
            return
        }

        val player = AudioPlayer.instance
        player.stopAll()

        // recordPath is either a network URL or a local path, so exactly one of url and file is
        // set. A local file is passed with an empty url.
        val isNet = URLUtil.isNetworkUrl(mediator.recordPath)
        val url = if (isNet) mediator.recordPath else null
        val file = if (isNet) null else File(mediator.recordPath)

        player.play(url ?: "", file, 1, 1, object : AudioPlayer.EmptyAudioCallback() {
            override fun onStart(url: String) {
                super.onStart(url)
                mediator.recordView?.setRecordStatus(6)
                mediator.mediaListener?.onStatusChanged(6)
            }

            override fun onFailure(url: String, code: Int) {
                mediator.recordView?.setRecordStatus(5)
                mediator.mediaListener?.onStatusChanged(5)
            }

            override fun onResume(url: String) {
                mediator.recordView?.setRecordStatus(7)
                mediator.mediaListener?.onStatusChanged(7)
            }

            // If a recording started while playback was ending (status 1), that status is kept
            // rather than overwritten with 7.
            override fun onFinished(finished: Boolean) {
                if (mediator.recordView?.getRecordStatus() != 1) {
                    mediator.recordView?.setRecordStatus(7)
                    mediator.mediaListener?.onStatusChanged(7)
                }
            }
        })
    }
}
