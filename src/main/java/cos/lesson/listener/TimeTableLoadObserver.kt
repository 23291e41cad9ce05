/*
 * Applies the course summary result to a TimeTableActivity. On success it refills activity.items,
 * styles the toolbar and tabs for one course or several, refreshes the pager and jumps to the
 * first passed report. On failure it rebuilds the loadManager with theme colours before showing
 * the error. Colours come from theme attributes and fall back to black when an attribute does not
 * resolve.
 */
package cos.lesson.listener

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.loading.tips.ShowErrorRunnable
import app.data.Resource
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.TimeTableActivity
import com.google.android.material.tabs.TabLayout
import com.seldatra.android.widget.view.QToolbar
import app.exam.report.ReportSummary

/**
 * 课程表数据监听
 */
class TimeTableLoadObserver<T>(
    private val activity: TimeTableActivity
) : Observer<T> {
    override fun onChanged(it: T) {
        it as Resource<*>
        // status 顺序: 0 成功, 1 失败, 2 加载中
        when (it.status.ordinal) {
            0 -> {
                // A success without a ReportSummary counts as an error. Layout view 2 is shown
                // directly, or through a posted ShowErrorRunnable when off the main thread, and
                // the method returns before any content shows.
                val data = it.data as ReportSummary? ?: run {
                    val layout = activity.loadManager.customLoadingLayout
                    if (layout.isMainThread()) {
                        layout.showView(2)
                    } else {
                        layout.post(ShowErrorRunnable(layout))
                    }
                    return
                }
                activity.loadManager.showContent()
                // Clearing first makes a repeated success replace the list instead of appending to
                // it. Null items leave the list empty.
                activity.items.clear()
                data.items?.let { list ->
                    activity.items.addAll(list)
                }
                // Exactly one course hides the tabs and gives the single-timetable look. Zero
                // courses, or two and more, show the tabs and the list title.
                if (activity.items.size == 1) {
                    activity.findViewById<TabLayout>(R.id.mCourseTabLayout).visibility = View.GONE
                    activity.findViewById<QToolbar>(R.id.mToolbar).apply {
                        setTitle(R.string.cos_timetable)
                        setNavigationIcon(R.drawable.ic_toolbar_back_black)
                        setTitleColor(
                            TypedValue().let { value ->
                                if (activity.theme.resolveAttribute(R.attr.textColor, value, true)) value.data else Color.BLACK
                            }
                        )
                    }
                    activity.findViewById<LinearLayout>(R.id.mRootView).setBackgroundColor(
                        TypedValue().let { value ->
                            if (activity.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)) value.data else Color.BLACK
                        }
                    )
                    activity.findViewById<TabLayout>(R.id.mCourseTabLayout).setBackgroundColor(
                        TypedValue().let { value ->
                            if (activity.theme.resolveAttribute(R.attr.colorBackground, value, true)) value.data else Color.BLACK
                        }
                    )
                } else {
                    activity.findViewById<TabLayout>(R.id.mCourseTabLayout).visibility = View.VISIBLE
                    activity.findViewById<QToolbar>(R.id.mToolbar).setTitle(R.string.cos_course_list)
                }
                // The pager is notified only after items is refilled, so its pages come from the
                // new list.
                activity.pagerAdapter.notifyDataSetChanged()
                // Selects the first passed report without animation. If none has passed, the
                // current page stays.
                for ((index, report) in activity.items.withIndex()) {
                    if (report.passed) {
                        activity.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(index, false)
                        break
                    }
                }
            }

            1 -> {
                activity.loadManager.showContent()
                val loadingBuilder = activity.loadManager.builder!!.apply {
                    textColor = TypedValue().let { value ->
                        if (activity.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)) value.data else Color.BLACK
                    }
                    retryButtonBackground = R.drawable.cos_shape_rect_white
                    retryTextColor = TypedValue().let { value ->
                        if (activity.theme.resolveAttribute(R.attr.colorPrimary, value, true)) value.data else Color.BLACK
                    }
                }
                // The builder is changed in place, and builder must be non-null here. Building
                // from it replaces the activity's loadManager, so the error view uses the new
                // colours.
                activity.loadManager = loadingBuilder.build()
                activity.loadManager.showError()
            }

            2 -> {
                activity.loadManager.showLoading()
            }
        }
    }
}
