/*
 * Loads a question through the exam view model only when a one-shot event carries 9. Null and all
 * other values are ignored.
 */
package exam.listener

import androidx.lifecycle.Observer
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.exam.ui.ExamFragment

/**
 * 完成事件
 * */
class FinishObserver(private val examFragment: ExamFragment) : Observer<Any> {
    override fun onChanged(it: Any) {
        val flag = (it as ConsumableValue<*>).consume() as Int?
        if (flag != null && flag == 9) {
            ExamFragment.requireViewModel(examFragment).loadQuestion()
        }
    }
}
