/*
 * SmartRefresh footer that shows a single centered TextView and changes its text according to the
 * refresh state, the finish result and the no-more-data flag. Once noMoreData is set, state
 * changes and onFinish leave the text alone until setNoMoreData(false) clears it. At that point
 * the text reads the finished message again.
 */
package cn.seldatra.istudy.base.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import cn.seldatra.istudy.base.R
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class CustomFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {

    var noMoreData: Boolean = false
    val statusText: TextView

    init {
        statusText = TextView(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        statusText.layoutParams = params
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The color comes from the theme's textColorHint attribute, resolved with references
        // followed. If the theme does not resolve that attribute, the color falls back to black.
        run {
            val typedValue = TypedValue()
            statusText.setTextColor(
                if (context.theme.resolveAttribute(
                        R.attr.textColorHint,
                        typedValue,
                        true
                    )
                ) typedValue.data else Color.BLACK
            )
        }
        run {
            val scale = context.resources.displayMetrics.density
            // Converts 16dp to pixels, rounding to nearest: at density 2.0 this gives 32.5, which
            // becomes 32 px.
            val padding = (16 * scale + 0.5f).toInt()
            statusText.setPadding(padding, padding, padding, padding)
        }
        this.addView(statusText)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (!noMoreData) {
            statusText.run {
                // Ordinals 0, 10, 11 and 12 all set the same loading text. Any other state leaves
                // the current text unchanged.
                when (newState.ordinal) {
                    0 -> text = "正在加载数据..."
                    10, 12 -> text = "正在加载数据..."
                    11 -> text = "正在加载数据..."
                    else -> {}
                }
            }
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // The text is updated only when the flag actually changes, and true is returned in every
        // case.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            statusText.text = if (noMoreData) "暂无更多" else "加载完成"
        }
        return true
    }

    /**
     * While noMoreData is set, this returns 0 without calling super, so the no-more-data text
     * stays. Otherwise it shows a success or network-error message and returns what the base class
     * returns.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (!noMoreData) {
            statusText.text = if (success) "加载完成" else "网络错误，上拉重试"
            return super.onFinish(layout, success)
        }
        return 0
    }
}
