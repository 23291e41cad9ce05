/*
 * Handles the clicks of an AnalysisDialogFragment. kind picks the action: 0 replays the analysis
 * voice, 1 stops all audio, may notify about moving on, and dismisses. Any other kind does
 * nothing. owner must be an AnalysisDialogFragment, or the cast throws ClassCastException.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.view.View
import app.audio.AudioPlayer

class AnalysisClickListener(private val kind: Int, private val owner: Any): View.OnClickListener {

    override fun onClick(v: View) {
        when(kind) {
            0 -> {
                val that = owner as AnalysisDialogFragment
                // A null voice is passed on as an empty string.
                that.mAudioPlayVM.loadAudio(that.analysis.voice ?: "")
            }
            1 -> {
                val that = owner as AnalysisDialogFragment
                AudioPlayer.stopAll()
                // isNotifyNext is nullable, so null counts as false here.
                if (that.isNotifyNext == true) {
                    // The parent fragment is checked before the host context, matching how
                    // BaseExamQuesFragment looks up its listener.
                    if (that.parentFragment is AnalysisDialogFragment.OnAnalysisNextClickListener) {
                        (that.parentFragment as AnalysisDialogFragment.OnAnalysisNextClickListener).onNextClick()
                    } else if (that.context is AnalysisDialogFragment.OnAnalysisNextClickListener) {
                        (that.context as AnalysisDialogFragment.OnAnalysisNextClickListener).onNextClick()
                    }
                }
                // The dismissal still goes through even if the host's state has already been
                // saved.
                that.dismissAllowingStateLoss()
            }
        }
    }
}
