/*
 * Writes each new countdown value into the report timer label, formatted with the next-step timer
 * string resource; a null value is passed to the format unchanged.
 */
package app.part.callback

import androidx.lifecycle.Observer
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.ui.PartReportActivity

class ReportTimerObserver(private val activity: PartReportActivity) : Observer<Int?> {

    override fun onChanged(v: Int?) {
        val txt= activity.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.rpt_timer)
        val s=activity.getString(R.string.cos_part_report_next_timer, v)
        txt.text=s
    }

}
