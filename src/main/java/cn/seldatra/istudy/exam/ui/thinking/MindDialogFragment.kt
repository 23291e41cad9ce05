/*
 * Plays the voice argument through an AudioPlayVM scoped to this dialog. It dismisses on a tap or
 * on certain player states, then tells the parent fragment through OnMindDialogDismissListener.
 */
package cn.seldatra.istudy.exam.ui.thinking

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM

/**
 * Opens a thinking question: plays its stem voice ("voice" argument) and closes when the voice
 * ends, fails or is tapped away; the parent then goes on with the first step.
 */
class MindDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, hence onCreate rather than
        // onViewCreated.
        setStyle(STYLE_NO_FRAME, R.style.FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exm_qes_mind_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved.
        view.setOnClickListener { dismissAllowingStateLoss() }
        val audioVM = ViewModelProvider(this)[AudioPlayVM::class.java]
        audioVM.stateLive.observe(viewLifecycleOwner) {
            // Only states 3 and 5 in the pair's second value dismiss; any other state leaves the
            // dialog up.
            if (it.second == 3 || it.second == 5) dismissAllowingStateLoss()
        }
        // Loading starts after the observer is attached, so the observer is in place before any
        // state arrives.
        audioVM.loadAudio(arguments?.getString("voice") ?: "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? OnMindDialogDismissListener)?.onDismiss()
    }

    interface OnMindDialogDismissListener {
        fun onDismiss()
    }
}
