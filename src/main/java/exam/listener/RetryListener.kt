/*
 * Dialog button handler that closes the dialog and then sets the exam view model's status to -1,
 * whichever button was pressed.
 */
package exam.listener

import android.content.DialogInterface
import cn.seldatra.istudy.exam.ui.ExamFragment

/**
 * 关闭弹框并把状态置为 -1
 * */
class RetryListener(private val examFragment: ExamFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        ExamFragment.requireViewModel(examFragment).statusLive.value = -1
    }
}
