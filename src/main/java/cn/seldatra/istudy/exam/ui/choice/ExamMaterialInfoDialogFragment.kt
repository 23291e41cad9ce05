/*
 * Shows one exam material in a full-screen dialog: its title, scrollable text, an optional picture
 * and an optional voice clip, all read from the Material in the "data" argument. When the view is
 * created it sends a trace event with the course, lesson and module ids from the activity-scoped
 * ExamViewModel, fills the views and starts the voice clip at once. The close label stops the
 * parent question's audio when the dialog was opened with "auto", sends a second trace with the
 * question's id and type, then dismisses. Playback goes through the shared AudioPlayer object, and
 * its callbacks start and stop the speaker icon's animation.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.seldatra.istudy.base.BaseDialogFragment
import app.res.TypefaceCache
import cn.seldatra.istudy.exam.R
import app.exam.paper.model.Material
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel

import app.image.ImageRequest
import app.audio.AudioPlayer
import app.trace.api.TraceBuilder

import app.util.Strings

import kotlinx.android.synthetic.main.exm_material_info_dialog_fragment.*

class ExamMaterialInfoDialogFragment : BaseDialogFragment() {
    // Set in onViewCreated, and both playRemindAudio and the close listener read it, so neither
    // may run before the view is created.
    private lateinit var mMaterial: Material
    // True only when the arguments hold "auto" set to true. It decides whether closing stops the
    // parent's audio and which button value the close trace sends.
    private var autoStart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WhiteFullScreen)
        dataLoaded = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // not focusable until shown, so the dialog keeps the activity's system UI flags
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        // The !! throws if the fragment has no activity; the dialog copies the activity's system
        // UI visibility so the screen does not change when the dialog appears.
        dialog?.window?.decorView?.let {
            it.systemUiVisibility = activity?.window?.decorView?.systemUiVisibility!!
        }
        // Once the dialog is shown it can take input again; updateViewLayout pushes the changed
        // attributes because the window is already attached.
        dialog?.setOnShowListener {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(
                dialog?.window?.decorView,
                dialog?.window?.attributes
            )
        }
        return inflater.inflate(R.layout.exm_material_info_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMaterialContentLabel.typeface =
            TypefaceCache.loadTypeface(mMaterialContentLabel.context, "")
        mQToolbar.setNavigationOnClickListener(ClickHandler(0, this))
        // The cast throws if there are no arguments or "data" is not a Material.
        mMaterial = arguments?.getSerializable("data") as Material

        val viewModel = ViewModelProvider(requireActivity()).get(ExamViewModel::class.java)
        TraceBuilder(viewModel.getApplication<Application>(), "", "", null).apply {
            putString("course_id", viewModel.courseId)
            putString("lesson_id", viewModel.lessonId)
            putString("module_id", viewModel.moduleId)
            putString("material_id", mMaterial.mtrId ?: "")
            send()
        }

        mMaterialCloseLabel.setOnClickListener {
            // The cast throws if the parent fragment is missing or is not an
            // ExamChoiceQuesFragment.
            val ques: BaseExamChoiceQuesFragment = parentFragment as ExamChoiceQuesFragment
            if (autoStart) {
                ques.stopAudio()
            }
            TraceBuilder(viewModel.getApplication<Application>(), "", "", null).apply {
                putString("course_id", viewModel.courseId)
                putString("lesson_id", viewModel.lessonId)
                putString("module_id", viewModel.moduleId)
                putString("", mMaterial.mtrId ?: "")
                putString("topic_id", ques.requireQuestion().id)
                putString("topic_type", ques.requireQuestion().typeName)
                // An auto-opened dialog reports "button_start"; an opened-by-hand one reports
                // "button_continue".
                putString("button", if (autoStart) "button_start" else "button_continue")
                send()
            }
            dismiss()
        }
        mMaterialTitleLabel.text = mMaterial.title
        mMaterialContentLabel.text = mMaterial.content
        mMaterialContentLabel.movementMethod = ScrollingMovementMethod.getInstance()
        // The picture is shown only for a non-empty URL, and a failed load falls back to the
        // default drawable.
        if (mMaterial.picture.isNullOrEmpty()) {
            mMaterialCoverImg.visibility = View.GONE
        } else {
            mMaterialCoverImg.visibility = View.VISIBLE
            ImageRequest.Builder(mMaterial.picture ?: "")
                .apply { errorResId = R.drawable.cmm_img_default }
                .into(mMaterialCoverImg)
        }
        // Without a voice URL the speaker icon is hidden and playRemindAudio returns at once.
        if (mMaterial.voice.isNullOrEmpty()) {
            mMaterialRemindAudioImg.visibility = View.GONE
        } else {
            mMaterialRemindAudioImg.visibility = View.VISIBLE
        }
        autoStart = arguments != null && arguments?.getBoolean("auto") == true
        if (autoStart) {
            mMaterialCloseLabel.text = ""
        } else {
            mMaterialCloseLabel.text = ""
        }
        mMaterialRemindAudioImg.setOnClickListener(ClickHandler(1, this))
        // auto play
        playRemindAudio()
    }

    // op 0 handles toolbar navigation: it dismisses the dialog and passes a back press to the
    // activity. op 1 replays the voice clip, and any other value does nothing.
    private class ClickHandler(private val op: Int, private val frag: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (op) {
                0 -> {
                    (frag as ExamMaterialInfoDialogFragment).dismiss()
                    (frag as ExamMaterialInfoDialogFragment).activity?.onBackPressed()
                }
                1 -> (frag as ExamMaterialInfoDialogFragment).playRemindAudio()
            }
        }
    }

    // Pauses whatever the shared player had going, then plays this material's voice, keyed by
    // Strings.keyOf of its URL. onReady starts the speaker animation, while onFailure and onResume
    // stop it and rewind it to frame 0.
    fun playRemindAudio() {
        if (mMaterial.voice.isNullOrEmpty()) {
            return
        }
        val audioPlayer = AudioPlayer
        audioPlayer.pause()
        audioPlayer.play(
            mMaterial.voice ?: "",
            Strings.keyOf(mMaterial.voice ?: ""),
            callback = object : AudioPlayer.EmptyAudioCallback() {
                override fun onFailure(url: String, errorCode: Int) {
                    // A failure may be reported off the main thread, so the callback re-posts
                    // itself to the UI thread before touching views; with no activity it does
                    // nothing.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        activity?.runOnUiThread { onFailure(url, errorCode) }
                        return
                    }

                    mMaterialRemindAudioImg.pauseAnimation()
                    mMaterialRemindAudioImg.frame = 0
                }

                override fun onResume(url: String) {
                    mMaterialRemindAudioImg.pauseAnimation()
                    mMaterialRemindAudioImg.frame = 0
                }

                override fun onReady(url: String) {
                    super.onReady(url)
                    mMaterialRemindAudioImg.playAnimation()
                }
            })
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
