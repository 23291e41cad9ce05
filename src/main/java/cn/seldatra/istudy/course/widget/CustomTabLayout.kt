/*
 * Lays text tabs out horizontally in equal widths and tracks which one is bold. create rebuilds
 * the children from tabTitles. A tap selects its tab and then calls the listener, while
 * setCurrentItem selects without calling it.
 */
package cn.seldatra.istudy.course.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of text tabs built from [tabTitles] by [create]; the selected one is bold and reported to
 * the listener when the user picks it.
 */
class CustomTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnTabLayoutItemSelectListener {
        fun onItemSelected(position: Int)
    }

    var tabTitles: List<String> = emptyList()
    var selectedPosition = 0
    private var listener: OnTabLayoutItemSelectListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnTabLayoutItemSelectListener(listener: OnTabLayoutItemSelectListener) {
        this.listener = listener
    }

    /**
     * Changing tabTitles has no effect until create runs again. create does not reapply
     * selectedPosition, so no tab is bold until select is called.
     */
    fun create() {
        removeAllViews()
        tabTitles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setOnClickListener {
                    select(index)
                    listener?.onItemSelected(index)
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /**
     * There is no range check here: a position outside the children still updates selectedPosition
     * and leaves every tab plain.
     */
    fun select(position: Int) {
        selectedPosition = position
        // Each child is cast to TextView, which holds as long as create is the only code adding
        // children.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).paint.isFakeBoldText = i == position
            getChildAt(i).invalidate()
        }
    }

    /** follows the pager: marks the tab without reporting it */
    fun setCurrentItem(position: Int) {
        if (position in 0 until childCount) select(position)
    }
}
