/*
 * A report result: everything inherited from BaseBean plus a mark, declared 0 by default.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.model.BaseBean

class PartReportResult: BaseBean() {
    @Keep
    val mark: Int = 0
}
