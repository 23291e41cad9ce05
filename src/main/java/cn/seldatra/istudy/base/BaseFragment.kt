/*
 * Lazy-loading base fragment. It calls initView each time a view is created and initData once per
 * view, the first time the fragment is both resumed and not hidden. dataLoaded records that load
 * and is cleared in onDestroyView with resetData, so a recreated view loads again.
 */
package cn.seldatra.istudy.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment(@LayoutRes layoutViewId: Int): Fragment(layoutViewId) {
    abstract fun initView(view: View)
    abstract fun initData()

    open fun resetData() {}

    var dataLoaded: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        resetData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        // A fragment added while hidden skips this and waits for onHiddenChanged.
        if (!dataLoaded && !isHidden) {
            initData()
            dataLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The isResumed check stops a load when the fragment is shown while paused; onResume does
        // the load later.
        if (!hidden && isResumed && !dataLoaded) {
            initData()
            dataLoaded = true
        }
    }
}
