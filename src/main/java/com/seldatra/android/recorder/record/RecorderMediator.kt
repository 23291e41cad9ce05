/*
 * Connects an AudioRecorder, a RecordView and an UploadViewModel so that recording, playback and
 * upload events reach the caller's listeners. Call attachRecorder first: it sets the lateinit
 * recorder and gives the recorder and the view callback objects built on this mediator. After
 * that, setRecordListener hooks the view's buttons, and bindLifecycle observes upload results and
 * cleans up when the owner is destroyed.
 */
package com.seldatra.android.recorder.record

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import app.audio.AudioPlayer
import app.recorder.control.AudioRecorder
import app.recorder.control.MediatorRecordCallback
import app.recorder.control.RecordEventListener
import app.recorder.control.RecordTickListener
import app.recorder.control.RecorderPresenter
import app.recorder.control.StatusListener
import app.recorder.control.UploadCallback
import app.recorder.dialog.UploadDialog
import app.upload.worker.UploadedFile
import com.seldatra.android.recorder.demo.R
import com.seldatra.android.recorder.ui.RecordView
import com.seldatra.android.recorder.viewmodel.UploadViewModel

class RecorderMediator(var activity: FragmentActivity) {

    var recordView: RecordView? = null
    /**
     * Set only by attachRecorder. Reading it before then, through recordPath, hasRecording or the
     * destroy handler, throws UninitializedPropertyAccessException.
     */
    lateinit var audioRecorder: AudioRecorder
    private var recordListener: RecordEventListener? = null

    var uploadCallback: UploadCallback? = null
    var recordCallback: RecordTickListener? = null
    var mediaListener: StatusListener? = null

    var uploadViewModel: UploadViewModel? = null

    var progressDialog: UploadDialog? = null

    var canRecord: Boolean = true
    var fallbackResult: String? = null

    /**
     * Gives the recorder's path, or fallbackResult if that path is empty, or an empty string if
     * both are missing. For example, path "" and fallbackResult "a.m4a" give "a.m4a".
     */
    val recordPath: String
        get() {
            return audioRecorder.getFilePath().run {
                this.ifEmpty { fallbackResult ?: "" }
            }
        }

    private fun requireAudioRecorder(): AudioRecorder {
        return audioRecorder
    }

    /**
     * The owner is cast to ViewModelStoreOwner, so it must be one. In each upload result,
     * result.first picks the branch and result.second carries the payload.
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        uploadViewModel = ViewModelProvider(owner as ViewModelStoreOwner).get(UploadViewModel::class.java).apply {
            uploadResult?.observe(owner, Observer { result ->
                // 200 is a finished upload; 100 and 300 end without a result.
                when (result.first) {
                    200 -> {
                        progressDialog?.dialog?.let {
                            if (it.isShowing) it.dismiss()
                        }
                        // For code 200 the payload is cast to UploadedFile, and any other type
                        // throws ClassCastException. uploadCallback gets the whole file, while
                        // recordListener gets only its url.
                        uploadCallback?.onUploadResult(result.second as UploadedFile)
                        recordListener?.onFileSaved((result.second as UploadedFile).url)
                    }
                    100, 300 -> {
                        progressDialog?.dialog?.let {
                            if (it.isShowing) it.dismiss()
                        }
                        // A String payload becomes the message; any other payload falls back to a
                        // string resource.
                        val hint =
                            (result.second as? String) ?: activity.getString(R.string.record_voice_upload_faild)
                        uploadCallback?.onUploadUrl(hint)
                    }
                    else -> {
                    }
                }
            })
        }

        // Cancels the recorder's timer and releases the shared AudioPlayer instance when the owner
        // reaches ON_DESTROY.
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    requireAudioRecorder().cancelTimer()
                    AudioPlayer.instance.release()
                }
            }
        })
    }

    /**
     * True only when canRecord is set and the recorder reports a non-empty file path.
     */
    private fun hasRecording(): Boolean {
        return canRecord && requireAudioRecorder().getFilePath().isNotEmpty()
    }

    fun setRecordListener(listener: RecordEventListener) {
        recordListener = listener
        // The click handler is installed only if a view is already attached, so call this after
        // attachRecorder; otherwise no button click reaches the listener.
        recordView?.setOnRecordBtnClickListener(object : RecordView.OnRecordBtnClickListener {
            override fun onStatusClick(status: Int) {
                recordListener?.onStateChanged(status)
            }

            override fun onPlayClick(status: Int) {
                recordListener?.onErrorCode(status)
            }

            // Reports fallbackResult, or an empty string, only when there is no recording;
            // otherwise nothing is reported here.
            override fun onNextStepClick() {
                if (!hasRecording()) {
                    recordListener?.onFileSaved(fallbackResult ?: "")
                }
            }
        })
    }

    /**
     * Wires both directions: the recorder reports through MediatorRecordCallback, and view actions
     * go through RecorderPresenter. Returns this so calls can be chained.
     */
    fun attachRecorder(recorder: AudioRecorder, view: RecordView): RecorderMediator {
        this.audioRecorder = recorder
        this.recordView = view
        audioRecorder.callback = MediatorRecordCallback(this)
        recordView!!.setRecordCallback(RecorderPresenter(this))
        return this
    }

    companion object {
        fun requireAudioRecorder(mediator: RecorderMediator) = mediator.requireAudioRecorder()

        fun hasRecording(mediator: RecorderMediator) = mediator.hasRecording()
    }

    /**
     * Clicks the status view as a user would, which runs RecordView's status handler for the
     * current status.
     */
    fun triggerRecordClick() {
        recordView?.statusView?.performClick()
    }
}
