/*
 * Maps a report result to an IntHolder whose mark is clamped into 0..3. As a side effect, it sets
 * starEnabled on the view model.
 */
package app.part.report.coroutine

import app.part.model.IntHolder
import cn.seldatra.istudy.cos.repo.api.result.PartReportResult
import cn.seldatra.istudy.part.vm.PartReportVM

class ReportResultMapper(private val vm: PartReportVM, private val partType: Int, private val answerJson: String?) : (PartReportResult?) -> IntHolder {
    override fun invoke(result: PartReportResult?): IntHolder {
         vm.starEnabled = true
        val mark = IntHolder()
        // A null result gives 0; for example, a mark of 5 becomes 3 and a mark of -2 becomes 0.
        mark.value = result?.mark ?: 0
        if (mark.value!! > 3) {
            mark.value = 3
        } else if (mark.value!! < 0) {
            mark.value = 0
        }
        return mark
    }
}
