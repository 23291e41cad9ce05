/*
 * Runs a single read-along question. It plays an optional cue clip and the main audio, shows the
 * text in a KrcView that scrolls with playback, and records the learner's reading through a
 * RecorderMediator. onCreateView reads the AudioQuestion from the arguments and picks a layout;
 * initView wires the views and the recorder callbacks; initData observes AudioPlayVM state, loads
 * lyrics, cover and audio, and sends a trace event. Playback states drive the icon animations, the
 * replay button and a one-time switch of the record button into its guided state. When the
 * recorder saves a file, the path is wrapped in a LyricNode and handed to commitListener.
 */
package cn.seldatra.istudy.exam.ui.follow

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import cn.seldatra.istudy.exam.R
import app.exam.paper.model.question.AudioQuestion
import cn.seldatra.istudy.exam.ui.base.BaseExamQuesFragment
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.exam.widget.KrcView
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide

import com.airbnb.lottie.LottieAnimationView
import com.seldatra.android.recorder.record.RecorderMediator

import app.cache.ScreenSize
import app.cache.ToastUtils
import app.audio.AudioPlayer
import app.recorder.control.AudioRecorder
import app.recorder.control.RecordEventListener
import app.recorder.control.RecordTickListener
import app.recorder.control.StatusListener
import app.recorder.control.UploadCallback
import app.upload.worker.UploadedFile
import app.trace.api.TraceBuilder
import app.service.ServiceHolder
import app.res.ResFetcher
import app.lyrics.model.LyricNode
import app.util.StringUtils
import app.util.Strings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File

/**
 * read、follow 单题
 */
class ExamFollowFragment : BaseExamQuesFragment(R.layout.exm_follow_fragment), View.OnClickListener {

    companion object {
        /**
         * Frame index that both Lottie icons are reset to when they stop, so they rest on their
         * first frame.
         */
        const val DEFAULT_STATUS = 0
    }

    private lateinit var recorderMediator: RecorderMediator

    private lateinit var recordView: RecordViewWithGuide
    private lateinit var contentLabel: KrcView
    private lateinit var remindAudioView: LottieAnimationView
    private lateinit var rePlayView: ImageView
    private lateinit var coverView: ImageView
    private lateinit var audioView: LottieAnimationView
    private lateinit var audioPlayVM: AudioPlayVM
    private lateinit var question: AudioQuestion
    /**
     * Set the first time the main audio reaches status 3 or 4, so the guide update and record
     * status 5 are applied only once per fragment instance.
     */
    private var recordStarted = false

    private lateinit var examViewModel: ExamViewModel

    /**
     * Empty: the fragment keeps no per-question data to clear here.
     */
    override fun resetData() {
    }

    /**
     * The listeners built here read question and examViewModel only when they fire. Question is
     * set in onCreateView, while examViewModel is assigned in initData, so no callback that uses
     * it may fire before initData has run.
     */
    override fun initView(view: View) {
        remindAudioView = view.findViewById(R.id.mReadRemindAudioImg)
        remindAudioView.setOnClickListener(this)
        audioView = view.findViewById(R.id.mReadAudioImg)
        audioView.setOnClickListener(this)
        contentLabel = view.findViewById(R.id.mReadContentLabel)
        contentLabel.setFocusRow(0)
        contentLabel.setLineSpacingExtra(ScreenSize.dpToPx(4f).toFloat())
        contentLabel.setTextSize(ScreenSize.dpToPx(24f))
        recorderMediator = RecorderMediator(requireActivity())
        recordView = view.findViewById(R.id.mRecordView)

        // The mediator is tied to the fragment lifecycle, then joined with a fresh AudioRecorder
        // and the record button inside RecordViewWithGuide, which is the view onClick later
        // queries for its status.
        val recorder = AudioRecorder()
        this.recorderMediator.bindLifecycle(this)
        this.recorderMediator.attachRecorder(recorder, recordView.recordView)
        this.recorderMediator.setRecordListener(object : RecordEventListener {
                override fun onStateChanged(state: Int) {
                    // State 0 only shows a toast, states 1 and 5 report the end_record and
                    // start_record button keys, and any other state is ignored.
                    when (state) {
                        0 -> {
                            ToastUtils.showToast(R.string.exm_follow_listener_done_can_recoder)
                        }

                        1 -> {
                            examViewModel.reportPageRead(
                                question.id,
                                question.typeName,
                                "button_end_record"
                            )
                        }

                        5 -> {
                            examViewModel.reportPageRead(
                                question.id,
                                question.typeName,
                                "button_start_record"
                            )
                        }
                    }
                }

                // Every error code is reported with the button_auto_play key; the code value
                // itself is not used.
                override fun onErrorCode(errorCode: Int) {
                    examViewModel.reportPageRead(
                        question.id,
                        question.typeName,
                        "button_auto_play"
                    )
                }

                // A saved recording reports the next_step key and an upload value of "1". It then
                // commits the absolute path as the single word of a LyricNode keyed by question id
                // and type; nothing is committed when commitListener is null.
                override fun onFileSaved(audioAbsPath: String) {
                    examViewModel.reportPageRead(
                        question.id,
                        question.typeName,
                        "button_next_step"
                    )
                    examViewModel.reportUpload(question.id, question.typeName, "1")

                    commitListener?.let { listener ->
                        listener.onCommit(LyricNode(question.id, question.type).apply {
                            words.add(audioAbsPath)
                        })
                    }
                }
            })

        // onUploadResult does nothing, while onUploadUrl reports upload value "0" and shows the
        // upload-failed toast.
        recorderMediator.uploadCallback = object : UploadCallback {
            override fun onUploadResult(uploadedFile: UploadedFile) {

            }

            override fun onUploadUrl(message: String) {
                examViewModel.reportUpload(
                    question.id,
                    question.typeName,
                    "0"
                )
                ToastUtils.showToast(getString(R.string.exm_upload_fail))
            }
        }
        recorderMediator.mediaListener = object : StatusListener {
            override fun onStatusChanged(status: Int) {
                // Status 1 hides the guide and stops every AudioPlayer clip so prompt audio cannot
                // play over the recording. Status 2 reports a valid record, 3 and 4 report an
                // invalid one, and 4 also shows the too-short toast.
                when (status) {
                    1 -> {
                        recordView.hideGuide()
                        AudioPlayer.instance.stopAll()
                    }

                    2 -> {
                        examViewModel.reportValidRecord("1")
                    }

                    3 -> {
                        examViewModel.reportValidRecord("0")
                    }

                    4 -> {
                        ToastUtils.showToast(R.string.exm_follow_record_short)
                        examViewModel.reportValidRecord("0")
                    }
                }
            }
        }
        this.recorderMediator.recordCallback = object : RecordTickListener {
            override fun onTick() {
                // Each tick checks the record permission. When it is blocked, the tick goes
                // straight to the settings dialog. Otherwise it requests RECORD_AUDIO with request
                // code 10000 and, once granted, re-triggers the record click so the user need not
                // tap again.
                if (StringUtils.isPermissionBlocked()) {
                    showPermissionDialog()
                } else {
                    Strings.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        10000, object : ActivityCompat.OnRequestPermissionsResultCallback {
                            override fun onRequestPermissionsResult(
                                requestCode: Int,
                                permissions: Array<out String>,
                                grantResults: IntArray
                            ) {
                                // Only the first result is checked, matching the single permission
                                // requested.
                                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                    showPermissionDialog()
                                } else {
                                    recorderMediator.triggerRecordClick()
                                }
                            }
                        }
                    )
                }
            }
        }
        // Starts the record button in status 0 and shows the user avatar, or the default avatar,
        // as its cover.
        recordView.recordView.setRecordStatus(0)
        val cover = ServiceHolder.provider?.getAvatar()
        val context: Context = requireActivity()
        val typedValue = TypedValue()
        // The tint is the theme's colorPrimary, falling back to black if the attribute does not
        // resolve, with alpha 0x4D: 77 of 255, about 30 percent opacity.
        recordView.recordView.loadCover(
            cover,
            R.drawable.ic_default_avatar,
            ColorUtils.setAlphaComponent(
                if (context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) typedValue.data else Color.BLACK,
                0x4D
            )
        )
        rePlayView = view.findViewById(R.id.mReadRePlayImg)
        rePlayView.setOnClickListener(this)
        coverView = view.findViewById(R.id.mReadCoverImg)
    }

    override fun initData() {
        audioPlayVM = ViewModelProvider(this)[AudioPlayVM::class.java]
        // Each state is a pair of audio source and status. Animations are reset first so at most
        // one icon animates, and on status 1 only the icon whose source equals the cue or the main
        // audio is started.
        audioPlayVM.stateLive.observe(this, Observer {
            // 根据播放状态刷新动画、歌词与录音引导
            resetAnimations()
            when (it.second) {
                1 -> {
                    when (it.first) {
                        question.cue -> {
                            remindAudioView.playAnimation()
                        }

                        question.audio -> {
                            audioView.playAnimation()
                        }
                    }
                }
            }
            contentLabel.reset()
            // While the main audio is in status 1, the replay button is hidden and the text
            // scrolls along. contentLabel is reset on every state, so scrolling restarts from the
            // top.
            if (it.first == question.audio && it.second == 1) {
                rePlayView.visibility = View.GONE
                contentLabel.startAutoScroll()
            }
            // Statuses 3 and 4 of the main audio bring the replay button back. The first time this
            // happens, the record guide is updated and the record button moves to status 5.
            if (it.second == 4 || it.second == 3) {
                if (it.first == question.audio) {
                    if (!recordStarted) {
                        recordView.updateGuide()
                        recordView.recordView.setRecordStatus(5)
                        recordStarted = true
                    }
                    rePlayView.visibility = View.VISIBLE
                }
            }
        })

        // Only "left" and "center" change the alignment; any other value keeps the layout default.
        if (question.styleText.isNotEmpty()) {
            when (question.styleText) {
                "left" -> contentLabel.setGravity(KrcView.Align.LEFT)
                "center" -> contentLabel.setGravity(KrcView.Align.CENTER)
            }
        }
        // Plain content is shown at once so the label is not empty while the lyrics file
        // downloads.
        contentLabel.setText(question.content)
        if (question.krcFile.isNotEmpty()) {
            val url = question.krcFile
            lifecycleScope.launch(Dispatchers.Main) {
                // A fetched file's text replaces the content only if the fragment is still added;
                // a null file restores the plain content.
                ResFetcher.fetch(url) { file: File? ->
                    if (file != null) {
                        if (isAdded) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                contentLabel.setText(file.readText())
                            }
                        }
                    } else {
                        contentLabel.setText(question.content)
                    }
                }
            }
        }
        if (question.cover.isNotEmpty()) {
            ResFetcher.loadImage(this, coverView, question.cover, 0)
        }
        // Without a cue clip, the cue icon is hidden and the preload list holds just the main
        // audio. With one, the list is cue then audio.
        if (question.cue.isEmpty()) {
            remindAudioView.visibility = View.GONE
        }
        audioPlayVM.preloadAudios(ArrayList<String>().apply {
            if (question.cue.isNotEmpty()) {
                add(question.cue)
            }
            add(question.audio)
        })

        // The activity-scoped ExamViewModel is shared beyond this page. Each initData sends a
        // trace with the course, lesson and module ids and a status of "1" or "0" taken from
        // hasChecked.
        examViewModel = ViewModelProvider(requireActivity())[ExamViewModel::class.java].apply {
            val trace = TraceBuilder(getApplication(), "", "", null)
            trace.putString("course_id", courseId)
            trace.putString("lesson_id", lessonId)
            trace.putString("module_id", moduleId)
            trace.putString("status", if (hasChecked) "1" else "0")
            trace.send()
        }
    }

    /**
     * The neutral button opens this app's system details page, where the microphone permission can
     * be granted; the positive button only dismisses.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(requireActivity())
            .setCancelable(true)
            .setTitle(R.string.cmm_title_remind)
            .setMessage(R.string.cmm_alert_open_record_permission)
            .setNeutralButton(
                getString(R.string.cmm_go_setting)
            ) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", requireActivity().packageName, null))
                )
            }
            .setPositiveButton(R.string.cmm_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onClick(view: View?) {
        // Taps are refused with a toast while the record button is in status 1. A null record view
        // counts as status 0 and lets the tap through.
        if ((recorderMediator.recordView?.getRecordStatus() ?: 0) == 1) {
            ToastUtils.showToast(getString(R.string.exm_recorder_ing))
            return
        }
        when (view?.id) {
            R.id.mReadRemindAudioImg -> {
                // The cue icon reloads the cue and main audio as one list, skipping either one
                // that is empty.
                audioPlayVM.preloadAudios(ArrayList<String>().apply {
                    if (question.cue.isNotEmpty()) {
                        add(question.cue)
                    }
                    if (question.audio.isNotEmpty()) {
                        add(question.audio)
                    }
                })
            }

            // The main audio icon and the replay button both load only the main audio.
            R.id.mReadAudioImg, R.id.mReadRePlayImg -> {
                audioPlayVM.loadAudio(question.audio)
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The question must arrive under "key_question". An empty cover selects
        // exm_follow_1_fragment, otherwise exm_follow_fragment is inflated.
        question = this.arguments?.getSerializable("key_question") as AudioQuestion
        return if (question.cover.isEmpty()) {
            inflater.inflate(
                R.layout.exm_follow_1_fragment,
                container, false
            )
        } else {
            inflater.inflate(
                R.layout.exm_follow_fragment,
                container, false
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // On pause, all playback stops and both icons rest on frame 0, so audio does not keep
        // playing behind another screen.
        AudioPlayer.instance.stopAll()
        resetAnimations()
    }

    private fun resetAnimations() {
        audioView.pauseAnimation()
        audioView.setFrame(DEFAULT_STATUS)
        remindAudioView.pauseAnimation()
        remindAudioView.setFrame(DEFAULT_STATUS)
    }


    /**
     * No extra cleanup is done here; the mediator was bound to the fragment lifecycle in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
