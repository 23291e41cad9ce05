/*
 * Wraps a string in a SpannableStringBuilder so callers can color or link substrings through
 * chained calls, since each call returns the same builder.
 */
package app.login.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

class LinkTextBuilder(source: String) {

    interface LinkClickListener {
        fun onLinkClick(linkText: String)
    }

    val text = SpannableStringBuilder(source)

    fun highlight(context: Context, s: String, @ColorInt color: Int): LinkTextBuilder {
        // Only the first occurrence is matched: with "Read Terms" and s "Terms", start is 5 and
        // end is 10.
        val start = text.indexOf(s)
        val end = start + s.length
        // A substring that is not found gives -1 and is skipped, so the text stays unchanged.
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun addLink(s: String, listener: LinkClickListener, underlined: Boolean): LinkTextBuilder {
        val start = text.indexOf(s)
        val end = start + s.length
        if (start >= 0) {
            text.setSpan(
                LinkSpan(this, underlined, start, end, listener),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }
}
