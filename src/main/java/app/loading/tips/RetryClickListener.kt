/*
 * Forwards a click to the builder's retryListener, read at click time; nothing happens if none is
 * set.
 */
package app.loading.tips

import android.view.View

class RetryClickListener(private val builder: TipsLayoutHelper.Builder) : View.OnClickListener {

    override fun onClick(v: View?) {
        builder.retryListener?.onRetry()
    }
}
