/*
 * Makes a clickable span that, when tapped, passes the text inside its range of the owning
 * SpanBuilder to a listener, with optional underlining.
 */
package app.res

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(
    private val spanBuilder: SpanBuilder,
    private val underlineText: Boolean,
    private val start: Int,
    private val end: Int,
    private val l: SpanBuilder.OnSpanClickListener
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // extract real text
        val text: String = spanBuilder.builder.subSequence(start, end).toString()
        l.onSpanClick(text)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = underlineText
    }
}
