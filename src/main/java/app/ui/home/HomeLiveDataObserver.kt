/*
 * Drives the HomeFragment screen from a Resource stream. Loading shows the spinner, failure shows
 * the error view plus a toast, and success shows the content and swaps the list in the fragment's
 * recycler adapter. The observer keeps no state of its own and only reads and writes the
 * fragment's loading manager and adapter.
 */
package app.ui.home

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import app.home.card.HomeItemVO
import cn.seldatra.istudy.R
import cn.seldatra.istudy.ui.HomeFragment

/**
 * 首页数据观察者
 */
class HomeLiveDataObserver<T>(@JvmField val fragment: HomeFragment): Observer<Resource<T>> {

    override fun onChanged(result: Resource<T>?) {
        when (result!!.status) {
            Status.SUCCESS -> {
                fragment.mCustomLoadingManager.showContent()
                // The data is cast to a home item list without a check; a null list counts as bad
                // data and gets a toast instead of an update.
                val list = result.data as List<HomeItemVO>?
                if (list != null) {
                    val adapter = fragment.mHomeRecycleAdapter
                    val newItems: Collection<HomeItemVO> = if (list.isEmpty()) ArrayList() else list
                    // The whole list is cleared and refilled, and the full set is redrawn, so an
                    // empty result leaves an empty screen.
                    adapter.items.clear()
                    adapter.items.addAll(newItems)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showToast(R.string.istudy_data_error_notice)
                }
            }
            Status.FAILED -> {
                fragment.mCustomLoadingManager.showError()
                ToastUtils.showToast(R.string.istudy_data_error_notice)
            }
            Status.LOADING -> {
                fragment.mCustomLoadingManager.showLoading()
            }
        }
    }

}
