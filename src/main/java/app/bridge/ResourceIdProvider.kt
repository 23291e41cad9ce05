/*
 * Maps each of the four loading-tips states (retry, empty, error and loading) to a fixed layout
 * resource of this app.
 */
package app.bridge

import app.loading.tips.LayoutProvider
import cn.seldatra.istudy.R

class ResourceIdProvider : LayoutProvider {
    override fun retryLayoutId(): Int {
        return R.layout.activity_network_error
    }

    override fun emptyLayoutId(): Int {
        return R.layout.activity_empty
    }

    override fun errorLayoutId(): Int {
        return R.layout.activity_error
    }

    override fun loadingLayoutId(): Int {
        return R.layout.activity_loading
    }
}
