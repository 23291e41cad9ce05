/*
 * Renders a red badge for a count. setMarkCount hides the view for zero or negative counts.
 * Otherwise it tints the text with the theme's colorOnPrimary and picks one of three looks by
 * rewriting the background, size and padding of rootLayout and the layout params of titleView.
 * showNumber gives an 18dp oval holding the number, showOverflow gives a wrap-content rectangle
 * reading 99+, and non-number mode adds an empty 6dp dot. Each look sets these properties afresh,
 * so the same view can switch looks between calls.
 */
package cn.seldatra.istudy.mine.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.seldatra.istudy.mine.R
import app.cache.ScreenSize

class MarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField val titleView: AppCompatTextView
    @JvmField val rootLayout: FrameLayout

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.min_markview_layout, this)

        titleView = findViewById(R.id.title_tv)
        rootLayout = findViewById(R.id.rootView)
    }

    /**
     * Container and text are both a fixed 18dp square with no padding, so a short number sits
     * centred in the oval; for example, showNumber(7) yields an 18dp circle reading 7.
     */
    fun showNumber(number: Int) {
        titleView.text = "$number"
        rootLayout.background =
            ContextCompat.getDrawable(context, R.drawable.min_bg_oval_red)
        rootLayout.layoutParams = LayoutParams(ScreenSize.dpToPx(18f), ScreenSize.dpToPx(18f))
        rootLayout.setPadding(0, 0, 0, 0)
        titleView.layoutParams = LayoutParams(ScreenSize.dpToPx(18f), ScreenSize.dpToPx(18f)).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * The container wraps its content with 3dp side padding so the wider 99+ label fits, and the
     * text fills that box centred.
     */
    fun showOverflow() {
        titleView.text = "99+"
        rootLayout.background =
            ContextCompat.getDrawable(context, R.drawable.min_bg_rect_red)
        rootLayout.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val padding = ScreenSize.dpToPx(3f)
        rootLayout.setPadding(padding, 0, padding, 0)
        titleView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
    }

    @SuppressLint("SetTextI18n")
    fun setMarkCount(count: Int, numberMode: Boolean) {
        if (count <= 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Theme's colorOnPrimary, black if the theme does not define it
        val value = TypedValue()
        titleView.setTextColor(
            if (context.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)) value.data
            else Color.BLACK
        )

        // With numberMode, 1 to 99 shows the number and 100 or more shows 99+. Without it, a count
        // of 1 becomes a plain 6dp dot with no text, while the same count with numberMode gives an
        // 18dp oval reading 1.
        if (numberMode) {
            if (count < 100) {
                showNumber(count)
            } else {
                showOverflow()
            }
        } else {
            if (count < 2) {
                titleView.text = ""
                rootLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.min_bg_oval_red)
                rootLayout.layoutParams = LayoutParams(ScreenSize.dpToPx(6f), ScreenSize.dpToPx(6f))
                titleView.layoutParams = LayoutParams(ScreenSize.dpToPx(6f), ScreenSize.dpToPx(6f))
            } else if (count < 100) {
                showNumber(count)
            } else {
                showOverflow()
            }
        }

    }

    fun getTextView(): TextView = titleView

}
