/*
 * Opens an AnalysisDialogFragment when a one-shot analysis payload arrives. The dialog gets the
 * analysis, the current question's id and type name, and a notify-next flag through its arguments
 * Bundle. It is shown in the exam fragment's child fragment manager.
 */
package exam.listener

import android.os.Bundle
import androidx.lifecycle.Observer
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.choice.AnalysisDialogFragment

/**
 * 显示解析
 * */
class AnalysisObserver(private val examFragment: ExamFragment) : Observer<Any> {
    override fun onChanged(it: Any) {
        ((it as ConsumableValue<*>).consume() as Question.Analysis?)?.apply {
            // This reads the question that QuestionObserver last stored, so that observer must
            // have run first.
            val question = examFragment.mQuestion
            val questionId = question.id
            val qtypeName = question.typeName
            val analysisDialogFragment = AnalysisDialogFragment()
            // 参数传递
            val args = Bundle()
            args.putSerializable("analysis", this)
            args.putSerializable("", questionId)
            args.putSerializable("questionType", qtypeName)
            // This is always true here, whatever question is shown.
            args.putBoolean("isNotifyNext", true)
            analysisDialogFragment.arguments = args
            // 显示
            analysisDialogFragment.show(examFragment.childFragmentManager, "")
        }
    }
}
