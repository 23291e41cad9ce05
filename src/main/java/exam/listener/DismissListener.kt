/*
 * Singleton dialog button handler that closes the dialog, whichever button index is clicked.
 */
package exam.listener

import android.content.DialogInterface

/**
 * 取消弹框
 * */
object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
