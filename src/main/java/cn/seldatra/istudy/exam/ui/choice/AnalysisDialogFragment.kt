/*
 * Full-screen dialog that cannot be cancelled and shows a question's analysis: a cover image, a
 * voice clip and a next button. In onViewCreated it reads the arguments, creates an AudioPlayVM
 * scoped to this dialog and starts the voice at once. It keeps the Lottie voice icon in step with
 * playback state and sends a trace event built from the activity-scoped ExamViewModel. Taps are
 * handled by AnalysisClickListener, with kind 0 for the voice and kind 1 for next.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.res.ResFetcher
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import app.trace.api.TraceBuilder

class AnalysisDialogFragment: DialogFragment() {

    /**
     * Filled only from the "analysis" argument. Without arguments, the first access throws.
     */
    lateinit var analysis: Question.Analysis

    lateinit var mAudioPlayVM: AudioPlayVM

    private var topicId: String? = null
    private var questionType: String? = null
    /**
     * Defaults to true when the arguments lack the key. It stays null when there are no arguments
     * at all.
     */
    var isNotifyNext: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreen)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exm_qes_analysis_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the icon and rewinds it, so it shows as idle when the dialog comes back.
        this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).pauseAnimation()
        this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).frame = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            analysis = it.getSerializable("analysis") as Question.Analysis
            topicId = it.getString("")
            questionType = it.getString("questionType")
            isNotifyNext = it.getBoolean("isNotifyNext", true)
        }

        // Scoped to this dialog, so the player state goes away along with the dialog.
        mAudioPlayVM = ViewModelProvider(this)[AudioPlayVM::class.java]
        // 监听 播放状态
        mAudioPlayVM.stateLive.observe(this, Observer<Any?> { it ->
            when((it as Pair<*, *>).second as Int) {
                // The state is the second element of the Pair emitted by stateLive. Values other
                // than 1, 3 and 4 leave the icon unchanged.
                3, 4 -> {
                    // 完成 | 错误
                    this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).pauseAnimation()
                    // Frame 0 puts the icon back in its idle pose.
                    this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).frame = 0
                }
                1 -> {
                    // 播放中
                    this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).playAnimation()
                }
            }
        })

        this.view!!.findViewById<ShapeableImageView>(R.id.mAnalysisCoverImg).apply {
            // A missing picture is passed as an empty string.
            ResFetcher.loadImage(this@AnalysisDialogFragment, this, analysis.picture ?: "", 0)
        }
        this.view!!.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).setOnClickListener(AnalysisClickListener(0, this))
        this.view!!.findViewById<ImageView>(R.id.mAnalysisNextImg).setOnClickListener(AnalysisClickListener(1, this))

        // The voice starts playing as soon as the dialog opens, with no tap needed.
        mAudioPlayVM.loadAudio(analysis.voice ?: "")

        // 埋点统计
        val listenerRequestModel: ExamViewModel = requireActivity().let {
            ViewModelProvider(it).get(
                ExamViewModel::class.java
            )
        }
        // The fields added below come from the shared ExamViewModel, plus the topic and type read
        // from the arguments.
        TraceBuilder(listenerRequestModel.getApplication<Application>(), "", "", null).apply {
            putString("course_id", listenerRequestModel.courseId)
            putString("lesson_id", listenerRequestModel.lessonId)
            putString("module_id", listenerRequestModel.moduleId)
            putString("topic_id", topicId ?: "")
            putString("topic_type", questionType ?: "")
            // Sends "1" when hasChecked is true and "0" otherwise.
            putString("status", if (listenerRequestModel.hasChecked) "1" else "0")
        }.send()
    }

    /**
     * Implemented by the parent fragment or the host activity to learn when the next button is
     * tapped.
     */
    interface OnAnalysisNextClickListener {
        fun onNextClick()
    }
}
