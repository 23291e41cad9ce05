/*
 * Wraps a SpannableStringBuilder so callers can chain colour and click spans onto the first
 * occurrence of a given substring. LinkSpan reads builder back when clicked.
 */
package app.res

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Span text builder
 */
class SpanBuilder(source: String) {

    interface OnSpanClickListener {
        fun onSpanClick(text: String)
    }

    internal val builder: SpannableStringBuilder = SpannableStringBuilder(source)

    fun colorize(context: Context, text: String, @ColorInt color: Int): SpanBuilder {
        // Only the first match is styled. If text is missing, indexOf returns -1 and no span is
        // set. For source "a b a" and text "a", the span covers 0 to 1.
        val start: Int = builder.indexOf(text)
        val end: Int = start + text.length
        if (start >= 0) {
            val span = ForegroundColorSpan(color)
            // INCLUSIVE_EXCLUSIVE lets text inserted at start join the span, but not text inserted
            // at end.
            builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun clickable(text: String, l: OnSpanClickListener, isUnderlineText: Boolean): SpanBuilder {
        val start: Int = builder.indexOf(text)
        val end: Int = start + text.length
        if (start >= 0) {
            val span = LinkSpan(this, isUnderlineText, start, end, l)
            builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
