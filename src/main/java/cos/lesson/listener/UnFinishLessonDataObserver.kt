/*
 * Renders each page of unfinished lessons for an UnFinishLessonActivity and drives its
 * SmartRefreshLayout load-more footer. The view model's hasMore flag chooses the path: when set,
 * full-screen loadManager states are used; otherwise only the footer is finished.
 */
package cos.lesson.listener

import android.widget.TextView
import androidx.lifecycle.Observer
import app.data.Resource
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.exam.report.ReportDetail

class UnFinishLessonDataObserver<T>(private val activity: UnFinishLessonActivity) : Observer<T> {
    override fun onChanged(it: T) {
        it as Resource<*>
        // status 顺序: 0 成功, 1 失败, 2 加载中
        when (it.status.ordinal) {
            0 -> {
                activity.loadManager.showContent()
                activity.findViewById<TextView>(R.id.mUnFinishLessonTotalTv).text =
                    String.format(activity.getString(R.string.cos_unfinish_lesson_title), (it.data as ReportDetail?)?.id)
                if ((it.data as ReportDetail?)?.details.isNullOrEmpty()) {
                    if (activity.viewModel.hasMore) {
                        activity.loadManager.showEmpty()
                        activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setEnableLoadMore(false)
                    } else {
                        activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    if (activity.viewModel.hasMore) {
                        activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setEnableLoadMore(true)
                        // The second updateData argument follows hasMore here, true when it is set
                        // and false otherwise. The third argument is false in both calls.
                        activity.mTimeTableAdapter.updateData((it.data!! as ReportDetail).details, true, false)
                    } else {
                        activity.mTimeTableAdapter.updateData((it.data!! as ReportDetail).details, false, false)
                    }
                    activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishLoadMore(true)
                }
                // This runs after every success, empty or not. page moves on by one, and hasMore
                // stays false until something else sets it again.
                activity.viewModel.page++
                activity.viewModel.hasMore = false
            }

            1 -> {
                activity.loadManager.showContent()
                // On failure, hasMore decides between two outcomes: the full-screen error with
                // load-more turned off, or a failed footer finish.
                if (activity.viewModel.hasMore) {
                    activity.loadManager.showError()
                    activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setEnableLoadMore(false)
                } else {
                    activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishLoadMore(false)
                    activity.viewModel.hasMore = false
                }
            }

            2 -> {
                // Loading is shown full-screen only while hasMore is set. Otherwise nothing
                // changes.
                if (activity.viewModel.hasMore) activity.loadManager.showLoading()
            }
        }
    }
}
