/*
 * Posted by TipsLayoutHelper.showRetry off the main thread; switches the layout to state 4, the
 * retry tip.
 */
package app.loading.tips

import com.seldatra.android.widget.loading.CustomLoadingLayout

class ShowRetryRunnable(private val layout: CustomLoadingLayout) : Runnable {
    override fun run() {
        layout.showView(4)
    }

}
