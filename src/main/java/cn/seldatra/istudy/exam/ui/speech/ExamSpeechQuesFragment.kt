/*
 * Shows one spoken-answer exam question: the stem text, an optional picture and an optional prompt
 * audio, followed by a recorder for the user's answer. initView builds the RecorderMediator, wires
 * it to the record view and installs its callbacks; initData then fills in the question. initData
 * reads recorderMediator, which only initView assigns, so initView must run first or the lateinit
 * access throws. Playback states from AudioPlayVM drive the voice animation, and the first time
 * playback reports state 3 or 4, recording is unlocked through refreshRecordStatus. When a
 * recording is saved, its URL is passed to commitListener.
 */
package cn.seldatra.istudy.exam.ui.speech

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.base.BaseExamQuesFragment
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.seldatra.android.recorder.record.RecorderMediator
import app.res.ResFetcher
import app.res.TypefaceCache
import app.service.ServiceHolder
import app.lyrics.model.LyricNode
import app.exam.paper.model.question.PlainQuestion
import app.audio.AudioPlayer
import app.recorder.control.AudioRecorder
import app.recorder.control.RecordEventListener
import app.recorder.control.RecordTickListener
import app.recorder.control.StatusListener
import app.recorder.control.UploadCallback
import app.upload.worker.UploadedFile
import app.cache.ToastUtils
import app.util.StringUtils
import app.util.Strings

class ExamSpeechQuesFragment : BaseExamQuesFragment(R.layout.exm_qes_speech_fragment) {

    /**
     * Assigned only in initView; every later use depends on initView having already run.
     */
    private lateinit var recorderMediator: RecorderMediator

    private lateinit var question: PlainQuestion

    private lateinit var mAudioPlayVM: AudioPlayVM
    /**
     * Makes sure the first state 3 or 4 from playback calls refreshRecordStatus once, and replays
     * that end later do not call it again.
     */
    private var voicePlayStarted = false

    override fun initData() {
        // The "key_question" argument is required; if it is missing, the cast of null to a
        // non-null type throws.
        question = arguments?.getSerializable("key_question") as PlainQuestion

        (question.stem)?.let { stem ->
            requireView().findViewById<TextView>(R.id.qes_content_label).text = stem.content ?: ""
            // A null or empty picture hides the cover image; any other value is loaded and the
            // image is shown.
            if (stem.picture.isNullOrEmpty()) {
                requireView().findViewById<ShapeableImageView>(R.id.mQuestionCoverImg).visibility = View.GONE
            }
            else {
                ResFetcher.loadImage(this, requireView().findViewById<ShapeableImageView>(R.id.mQuestionCoverImg), stem.picture ?: "", 0)
                requireView().findViewById<ShapeableImageView>(R.id.mQuestionCoverImg).visibility = View.VISIBLE
            }
        }
        // Scoped to this fragment, so each question page observes its own player state.
        mAudioPlayVM = ViewModelProvider(this).get(AudioPlayVM::class.java)
        mAudioPlayVM.stateLive.observe(this) {
            // The second element of the pair is the playback state code; state 1 starts the
            // animation and other codes besides 3 and 4 are ignored.
            when (it.second) {
                1 -> {
                    requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).playAnimation()
                }
                3,
                4
                -> {
                    // Rewinding to frame 0 before pausing leaves the icon in its idle pose rather
                    // than frozen partway through.
                    requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).setFrame(0)
                    requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).pauseAnimation()
                    if (!voicePlayStarted) {
                        refreshRecordStatus()
                        voicePlayStarted = true
                    }
                }
                else -> {}
            }
        }

        // A stored answer value is given to the mediator as its fallback result, and the view is
        // set to status 2, the same status refreshRecordStatus uses once a recording path exists.
        if (!question.answer?.value.isNullOrEmpty()) {
            //传入预填内容
            recorderMediator.fallbackResult = question.answer!!.value!!
            recorderMediator.recordView?.setProgress(0)
            recorderMediator.recordView?.setRecordStatus(2)
        }

        // With no prompt audio, the icon is made INVISIBLE, which keeps its layout space, and
        // recording is unlocked at once instead of waiting for playback to end.
        if (question.stem?.voice.isNullOrEmpty()) {
            // 没有试听音频
            requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).visibility = View.INVISIBLE
            refreshRecordStatus()
        }
        else {
            // With prompt audio, loading starts playback, and the record status is only refreshed
            // when the observer above sees state 3 or 4.
            question.stem?.voice?.let { mAudioPlayVM.loadAudio(it) }
        }
        // The ExamViewModel is activity-scoped, so the report reaches the view model shared by all
        // question pages of the exam.
        ViewModelProvider(requireActivity()).get(ExamViewModel::class.java).reportShowTopic(question.id, question.typeName)
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.qes_content_label).typeface = TypefaceCache.loadTypeface(
            requireView().findViewById<TextView>(R.id.qes_content_label).context, "")
        requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The prompt cannot be replayed while the record view is in status 1; a toast is
                // shown instead.
                if (requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView.getRecordStatus() == 1) {
                    ToastUtils.showToast(R.string.exm_recorder_ing)
                    return
                }
                question.stem?.voice?.let { mAudioPlayVM.loadAudio(it) }
            }
        })

        // The mediator is bound to this fragment's lifecycle and attached to the inner record view
        // of the guide wrapper, which is the same view whose status the rest of the class reads
        // and sets.
        recorderMediator = RecorderMediator(requireActivity())
        val audioRecorder = AudioRecorder()
        recorderMediator.bindLifecycle(this)
        recorderMediator.attachRecorder(audioRecorder, requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView)
        recorderMediator.setRecordListener(object : RecordEventListener {
            override fun onErrorCode(errorCode: Int) {
            }

            override fun onStateChanged(state: Int) {
                if(state == 0) {
                    ToastUtils.showToast(R.string.exm_follow_listener_done_can_recoder)
                }
            }

            override fun onFileSaved(url: String) {
                // Each saved recording is wrapped as a LyricNode carrying the question id, the
                // value 20 and the file URL, and is sent only if a commitListener is set.
                commitListener?.onCommit(LyricNode(question.id, 20).apply {
                    words.add(url)
                })
            }
        })
        recorderMediator.uploadCallback = object: UploadCallback {
            override fun onUploadUrl(url: String) {
                ToastUtils.showToast(getString(R.string.exm_upload_fail))
            }

            override fun onUploadResult(result: UploadedFile) {
            }
        }
        recorderMediator.mediaListener = object : StatusListener {
            override fun onStatusChanged(status: Int) {
                // Status 1 hides the guide and stops every AudioPlayer so that prompt audio does
                // not play over the recording; status 4 shows the too-short toast.
                if (1 == status) {
                    //隐藏引导
                    requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).hideGuide()
                    AudioPlayer.stopAll()
                }
                else if (4 == status) {
                    ToastUtils.showToast(R.string.exm_follow_record_short)
                }
            }
        }
        recorderMediator.recordCallback = object : RecordTickListener {
            override fun onTick() {
                // On a tick, a blocked permission sends the user to the settings dialog; otherwise
                // RECORD_AUDIO is requested with code 10000, and when it is granted
                // triggerRecordClick repeats the record press.
                if (StringUtils.isPermissionBlocked()) {
                    showRecordPermissionDialog(this@ExamSpeechQuesFragment)
                }
                else {
                    Strings.requestPermissions(requireActivity(), arrayOf("android.permission.RECORD_AUDIO"), 10000, object : ActivityCompat.OnRequestPermissionsResultCallback {
                        override fun onRequestPermissionsResult(
                            requestCode: Int,
                            permissions: Array<out String>,
                            grantResults: IntArray
                        ) {
                            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                showRecordPermissionDialog(this@ExamSpeechQuesFragment)
                            }
                            else {
                                recorderMediator.triggerRecordClick()
                            }
                        }
                    })
                }
            }
        }

        // Status 0 is the starting state until initData or refreshRecordStatus sets 2 or 5.
        requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView.setRecordStatus(0)
        // primary theme color (black if unresolved) at about 30% alpha
        val typedValue = TypedValue()
        val primaryColor = if (requireActivity().theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) typedValue.data else Color.BLACK
        // Worked example: an opaque primary 0xFF3F51B5 becomes 0x4D3F51B5, because 77 is 0x4D in
        // the alpha byte.
        requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView.loadCover(ServiceHolder.provider?.getAvatar(), R.drawable.ic_default_avatar, ColorUtils.setAlphaComponent(primaryColor, 77))
    }

    /**
     * Refreshes the guide and then chooses the record status from whether the mediator holds a
     * recording path: status 5 when the path is empty, status 2 otherwise.
     */
    fun refreshRecordStatus() {
        requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).updateGuide()
        if (recorderMediator.recordPath.isEmpty()) {
            requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView.setRecordStatus(5)
        }
        else {
            requireView().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView.setRecordStatus(2)
        }
    }

    /**
     * The neutral button opens this app's system details page, where the microphone permission can
     * be enabled; the positive button only dismisses the dialog.
     */
    private fun showRecordPermissionDialog(fragment: ExamSpeechQuesFragment) {
        AlertDialog.Builder(fragment.requireActivity())
            .setCancelable(true)
            .setTitle(R.string.cmm_title_remind)
            .setMessage(R.string.cmm_alert_open_record_permission)
            .setNeutralButton(fragment.getString(R.string.cmm_go_setting)) { _, _ ->
                fragment.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().packageName, null)
                    )
                )
            }
            .setPositiveButton(R.string.cmm_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
