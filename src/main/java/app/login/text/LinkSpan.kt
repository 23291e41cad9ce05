/*
 * Clickable span that passes the text it covers to a listener and sets underlining from its flag.
 */
package app.login.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(
    val owner: LinkTextBuilder,
    val underlined: Boolean,
    val start: Int,
    val end: Int,
    val listener: LinkTextBuilder.LinkClickListener,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The text is read from the builder at click time, using offsets fixed when the span was
        // created.
        val text = owner.text.subSequence(start, end).toString()
        listener.onLinkClick(text)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = underlined
    }
}
