/*
 * Base for option views, holding the index label, the checked and correct flags and a select
 * listener, which subclasses draw in refreshView.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseChoiceView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /** 序号 */
    var index = ""
    /** 是否已选 */
    var checked = false
    /** 是否正确的答案 */
    var ok = false

    /** 监听回调 */
    var listener: ChoiceListener? = null

    abstract fun refreshView()

    interface ChoiceListener {
        fun onSelect()
    }

    /**
     * Sets index and returns this for chaining, without calling refreshView.
     */
    fun withIndex(index: String): BaseChoiceView {
        this.index = index
        return this
    }

}
