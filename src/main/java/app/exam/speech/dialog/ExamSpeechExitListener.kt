/*
 * Speech question screen's dialog listener: any button, whatever its index, passes the fragment's
 * host activity to Strings.exitActivity.
 */
package app.exam.speech.dialog

import android.content.DialogInterface
import app.util.Strings
import cn.seldatra.istudy.exam.ui.speech.ExamSpeechQuesFragment

class ExamSpeechExitListener(val fragment: ExamSpeechQuesFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        Strings.exitActivity(fragment.requireActivity())
    }
}
