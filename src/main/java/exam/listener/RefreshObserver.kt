/*
 * Opens the exam fragment's exit dialog on every change, ignoring the flag value, including null.
 */
package exam.listener

import androidx.lifecycle.Observer
import cn.seldatra.istudy.exam.ui.ExamFragment

class RefreshObserver(private val examFragment: ExamFragment) : Observer<Int?> {
    override fun onChanged(flag: Int?) {
        ExamFragment.showExitDialog(examFragment)
    }
}
