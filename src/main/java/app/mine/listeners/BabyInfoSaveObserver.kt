/*
 * Reports the save that BabyInfoResultObserver starts, reaching the activity through that
 * observer's public activity. LOADING shows progress, and FAILED restores the content with a
 * failure toast. SUCCESS restores the content, shows a toast, opens any return URL and then
 * finishes the screen.
 */
package app.mine.listeners

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.res.UriLauncher
import app.data.Resource
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity

class BabyInfoSaveObserver(
    private val listener: BabyInfoResultObserver
) : Observer<Resource<String?>> {

    override fun onChanged(value: Resource<String?>) {
        when (value.status) {
            Resource.Status.LOADING -> {
                EditBabyInfoActivity.progressOf(listener.activity).showLoading()
            }
            Resource.Status.SUCCESS -> {
                EditBabyInfoActivity.progressOf(listener.activity).showContent()
                // An empty kidId means a new child, so the create message is shown instead of
                // the edit one.
                if (listener.activity.kidId.isNullOrEmpty()) {
                    ToastUtils.showToast(R.string.min_create_baby_success)
                } else {
                    ToastUtils.showToast(R.string.min_edit_baby_info_success)
                }
                val returnUrl = listener.activity.action
                // A null or empty action skips the redirect; otherwise the URI is launched before
                // this screen finishes.
                if (returnUrl?.isNotEmpty() == true) {
                    UriLauncher.openUri(listener.activity, returnUrl)
                }

                // finish
                listener.activity.let {
                    it.finish()
                    // Only force mode suppresses the exit animation; a normal edit keeps the
                    // default transition.
                    if (it.force) {
                        it.overridePendingTransition(0, 0)
                    }
                }
            }
            Resource.Status.FAILED -> {
                EditBabyInfoActivity.progressOf(listener.activity).showContent()
                ToastUtils.showToast(R.string.min_edit_baby_info_failed)
            }
        }
    }
}
