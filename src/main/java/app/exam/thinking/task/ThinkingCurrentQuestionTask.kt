/*
 * Publishes ques's child at the current cursor to questionLive, which triggers its observers.
 */
package app.exam.thinking.task

import cn.seldatra.istudy.exam.ui.vm.ThinkingVM

class ThinkingCurrentQuestionTask(val vm: ThinkingVM): Runnable {
    override fun run() {
        vm.questionLive.setValue(vm.ques.children[vm.cursor])
    }
}
