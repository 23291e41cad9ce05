/*
 * Posted by TipsLayoutHelper.showLoading off the main thread; switches the layout to state 0, the
 * loading tip.
 */
package app.loading.tips

import com.seldatra.android.widget.loading.CustomLoadingLayout

class ShowLoadingRunnable(private val layout: CustomLoadingLayout): Runnable {

    override fun run() {
        layout.showView(0)
    }
}
