/*
 * Inflates its own layout into itself and reads the title from rowTitle once, at construction;
 * afterwards only the right text can change.
 */
package cn.seldatra.istudy.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.seldatra.istudy.mine.R

/**
 * A settings row: its title (app:rowTitle) on the left, a value such as the cache size on the right.
 */
class RowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rightText: TextView

    init {
        // attachToRoot true puts the layout's views inside this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.min_row_view, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.RowView)
        // Without the attribute the title is null and shows as empty.
        findViewById<TextView>(R.id.min_row_title).text = a.getString(R.styleable.RowView_rowTitle)
        // The TypedArray goes back to the pool here and must not be read after this.
        a.recycle()
        rightText = findViewById(R.id.min_row_right)
    }

    fun setRightText(text: CharSequence?) {
        // A null text clears the value.
        rightText.text = text
    }
}
