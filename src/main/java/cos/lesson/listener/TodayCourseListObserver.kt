/*
 * Shows today's course reports in a TodayCourseFragment and switches between the empty view, the
 * RecyclerView and the loadManager's loading and error states. refreshEnabled is cleared after
 * every success or failure. So only the first empty result after it is set sends a tab change.
 */
package cos.lesson.listener

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.data.Resource
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.TodayCourseFragment
import app.exam.report.ReportBase

class TodayCourseListObserver<T>(private val fragment: TodayCourseFragment) : Observer<T> {
    override fun onChanged(it: T) {
        it as Resource<*>
        // status 顺序: 0 成功, 1 失败, 2 加载中
        when (it.status.ordinal) {
            0 -> {
                val data = it.data as Collection<*>?
                if (data == null || data.isEmpty()) {
                    fragment.showEmptyView()
                    // An empty result while refreshEnabled is set asks the fragment to switch to
                    // tab 0.
                    if (fragment.refreshEnabled) {
                        TodayCourseFragment.sendTabChange(fragment, 0)
                    }
                } else {
                    fragment.emptyViewStub?.visibility = View.GONE
                    fragment.requireView().findViewById<RecyclerView>(R.id.mTodayCourseRv)
                        .visibility =
                        View.VISIBLE
                    fragment.mCourseAdapter.updateData(it.data!! as List<ReportBase>)
                }
                fragment.loadManager.showContent()
                fragment.refreshEnabled = false
            }

            1 -> {
                // A failure with code 16 shows the empty view instead of the error page.
                if (it.code == 16) {
                    fragment.loadManager.showContent()
                    fragment.showEmptyView()
                } else {
                    fragment.loadManager.showError()
                }
                fragment.refreshEnabled = false
            }

            2 -> {
                fragment.loadManager.showLoading()
            }
        }
    }
}
