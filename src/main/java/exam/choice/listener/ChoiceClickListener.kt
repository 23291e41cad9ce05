/*
 * Click handler for a single- or multiple-choice option that asks the question fragment to show
 * that option's material, with false as the second argument.
 */
package exam.choice.listener

import android.view.View
import app.exam.paper.model.Material
import cn.seldatra.istudy.exam.ui.choice.BaseExamChoiceQuesFragment

/**
 * 选择按钮点击事件（单选/多选）
 * */
class ChoiceClickListener(private val choice: Material,
                          private val quesFragment: BaseExamChoiceQuesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        quesFragment.showMaterialInfo(choice, false)
    }
}
