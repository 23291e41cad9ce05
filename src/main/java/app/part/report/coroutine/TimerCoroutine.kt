/*
 * Counts down autoSkipDelay seconds, setting countdown to the remaining seconds once per second,
 * and then calls onSkipModule(true).
 */
package app.part.report.coroutine

import cn.seldatra.istudy.part.vm.PartReportVM
import kotlinx.coroutines.delay

suspend fun PartReportVM.runTimer() {

    for (idx in 0 until autoSkipDelay) {
        this@runTimer.countdown.value = this.autoSkipDelay - idx
        delay(1000L)
    }
    this@runTimer.onSkipModule(true)
}
