/*
 * Turns every child view into a tab and keeps one tab selected at a time. onFinishInflate collects
 * the children in order and attaches a check listener and a click listener to each. When a tab
 * becomes checked, its listener unchecks the previously checked tab, records the new position in
 * checkedPosition and notifies tabSelectListener. The selected position is saved in a Bundle
 * alongside the parent state and checked again on restore.
 */
package cn.seldatra.istudy.ui.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.log2.Logger

class CustomBottomTabLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * TAB切换监听
     */
    private  var tabSelectListener: OnTabSelectListener? = null

    /**
     * 数据源
     */
    private val tabs: MutableList<LottieTabView> = ArrayList()

    /**
     * 当前选中的TAB
     */
    private var checkedPosition = -1


    private val instanceStateKey = "instance"
    private val lastCheckStateKey = "last_check_position"



    override fun onFinishInflate() {
        super.onFinishInflate()
        // Rebuilds the list from scratch so a second inflate does not append duplicate tabs.
        if(!tabs.isNullOrEmpty()){
            tabs.clear()
        }

        if(childCount <= 0){
            return
        }

        //找到所有LottieTabView对象
        var i = 0
        while (childCount > 0 && i < childCount) {
            // Every child must be a LottieTabView, because the unchecked cast throws for any other
            // view type.
            val view = getChildAt(i) as LottieTabView
            // Copied into a val so each listener keeps its own index rather than the loop counter.
            val position = i
            view.setOnCheckedChangeListener(object :LottieTabView.OnCheckedChangeListener{
                override fun onCheckedChanged(view: LottieTabView, checked: Boolean) {
                    if (checked) {
                        // Unchecking the old tab fires that tab's listener with checked=false,
                        // which does not change checkedPosition. For example, with
                        // checkedPosition=0 and tab 2 checked, tab 0 is unchecked and
                        // checkedPosition becomes 2.
                        if (checkedPosition != position && checkedPosition != -1) {
                            tabs[checkedPosition].isChecked = false
                        }
                        checkedPosition = position
                        tabSelectListener?.let {
                            it.onTabSelected(position, view, true)
                        }
                    } else if (tabs[position].isChecked) {
                        tabs[position].isChecked = false
                    }
                }
            })
            // Tapping a tab that is already checked does nothing, so a tap can never leave the
            // layout with no tab selected.
            view.setOnClickListener {
                if (!view.isChecked()) {
                    view.setChecked(true)
                }
            }
            tabs.add(view)
            i++
        }
    }


    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }

        // Assigned before setItemCheck, so the listener that setItemCheck triggers sees the same
        // position and does not uncheck any other tab.
        checkedPosition = state.getInt(lastCheckStateKey, -1)
        Logger.debug("CustomBottomTabLayoutRest",checkedPosition.toString())

        setItemCheck(checkedPosition)
        var index=0
        // Unchecks every tab except the restored one. With a saved value of 2, tab 2 stays checked
        // and tabs 0, 1 and 3 are unchecked.
        tabs.forEach {item->
            if(checkedPosition!=index){
                item.isChecked=false
            }
            index++
        }

        // The parent state is unwrapped from the Bundle that onSaveInstanceState built.
        val parcelable = state.getParcelable<Parcelable>(instanceStateKey)
        super.onRestoreInstanceState(parcelable)
    }


    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(instanceStateKey,super.onSaveInstanceState())
            putInt(lastCheckStateKey,checkedPosition)
        }
    }

    /**
     * 描述：设置默认选中
     */
    fun setItemCheck(position: Int) {
        // Ignores -1 (no selection) and any position beyond the last tab. A call made before
        // inflation finishes also returns here, because the list is still empty.
        if (tabs.isNullOrEmpty() || tabs.size <= position || position == -1) {
            return
        }
        // Checking an unchecked tab goes through its listener, which reports selected=true. An
        // already-checked tab is only reported again, with selected=false.
        if (!tabs[position].isChecked) {
            tabs[position].isChecked = true
            checkedPosition = position
        } else {
            tabSelectListener?.onTabSelected(position, tabs!![position], false)
        }
    }

    /**
     * 描述：Tab选中的监听
     */
    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.tabSelectListener = listener
    }

    interface OnTabSelectListener {
        /**
         * 描述：Tab选中的监听
         * @param position 选中的 position
         * @param view     当前 View
         * @param selected 是否由选中状态变化触发（对已选中的TAB调用 [CustomBottomTabLayout.setItemCheck] 时为 false）
         */
        fun onTabSelected(position: Int, view: LottieTabView, selected: Boolean)
    }

}
