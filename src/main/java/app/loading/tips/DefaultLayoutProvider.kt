/*
 * Default LayoutProvider that returns the library's bundled tip layouts. It is the starting value
 * of TipsLayoutHelper.layoutProvider, so builds use these layouts unless that shared property is
 * replaced first.
 */
package app.loading.tips

import com.seldatra.android.widget.dialog.R

class DefaultLayoutProvider: LayoutProvider {
    override fun loadingLayoutId(): Int {
        return R.layout.wgt_tipslayout_loading_layout
    }

    override fun errorLayoutId(): Int {
        return R.layout.wgt_tipslayout_error_layout
    }

    override fun emptyLayoutId(): Int {
        return R.layout.wgt_tipslayout_empty_layout
    }

    override fun retryLayoutId(): Int {
        return R.layout.wgt_tipslayout_error_retry_layout
    }

}
