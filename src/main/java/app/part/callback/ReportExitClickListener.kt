/*
 * Dialog button handler that exits the report screen and then dismisses the dialog.
 */
package app.part.callback

import android.content.DialogInterface
import cn.seldatra.istudy.part.ui.PartReportActivity

class ReportExitClickListener(private val activity: PartReportActivity) : DialogInterface.OnClickListener {

    override fun onClick(p1: DialogInterface, p2: Int) {
        activity.exitReport()
        p1.dismiss()
    }

}
