/*
 * Shows the lessons of one timetable entry in a list. initView reads the ids and subject texts
 * passed in by TimeTableActivity and builds the loading tips overlay and the lesson adapter.
 * initData then attaches the observers and requests the list by timetable id and parent id.
 * Results flow through TimeTableListObserver, and events on the lesson channel reach
 * TimeTableRefreshObserver.
 */
package cn.seldatra.istudy.course.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.adapter.CourseTimeTableAdapter
import cn.seldatra.istudy.course.viewmodel.TimeTableViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.cache2.ChannelRegistry
import app.loading.tips.RetryListener
import app.loading.tips.TipsLayoutHelper
import app.trace.api.TraceBuilder
import cos.lesson.listener.TimeTableListObserver
import cos.lesson.listener.TimeTableRefreshObserver
import kotlinx.android.synthetic.main.cos_fragment_course_timetable_layout.*

class TimeTableFragment : BaseFragment(R.layout.cos_fragment_course_timetable_layout) {

    lateinit var loadManager: TipsLayoutHelper
    lateinit var timeTableViewModel: TimeTableViewModel
    lateinit var timeTableAdapter: CourseTimeTableAdapter
    var firstLoad = true

    var courseId: String? = null
    var timeTableId: String? = null
    var parentId: String? = null
    private var refer: String? = null
    private var monthSubject: String? = null
    private var monthSubjectDes: String? = null

    // Uses timeTableId and parentId, so the arguments must already have been read in initView;
    // otherwise the request goes out with null ids.
    override fun initData() {
        // 监听器
        timeTableViewModel = ViewModelProvider(this)[TimeTableViewModel::class.java]
        timeTableViewModel.timeTableList.observe(this, TimeTableListObserver(this))

        // The lesson channel is shared; TodayCourseFragment also reloads on it.
        ChannelRegistry.Holder.instance.getChannel<Any>("lesson").observe(this, TimeTableRefreshObserver(this))

        // 数据获取
        timeTableViewModel.loadTimeTable(timeTableId, parentId)
    }

    override fun initView(rootView: View) {

        // With no arguments every field stays null; the keys are the ones TimeTableActivity puts.
        arguments?.run {
            courseId = getString("cos_id")
            timeTableId = getString("tb_id")
            parentId = getString("parent_id")
            monthSubject = getString("the_month_subject")
            monthSubjectDes = getString("the_month_subject_des")
            refer = getString("from")
        }

        // tips
        loadManager = TipsLayoutHelper.Builder(mContentRv).let {
            it.retryListener = object : RetryListener() {
                // Retry repeats the same request with the ids read above.
                override fun onRetry() {
                    timeTableViewModel.loadTimeTable(timeTableId, parentId)
                }
            }
            it.build()
        }

        // course adapter
        timeTableAdapter = CourseTimeTableAdapter(monthSubject, monthSubjectDes, object : CourseTimeTableAdapter.TimeTableItemListener {
            // Opens the lesson entry route with a fixed refer, then traces the click with the
            // course id and the refer this page was given.
            override fun onItemClick(lessonId: String) {
                ARouter.getInstance()
                    .build("/cos/lesson/enter")
                    .withString("lesson_id", lessonId)
                    .withString("refer", "click_lesson_list")
                    .navigation()
                // 埋点
                TraceBuilder(requireContext(), "click_lesson_list", "1", null).also {
                    it.putString("course_id", courseId)
                    it.putString("refer", refer)
                    it.send()
                }
            }

        })
        mContentRv.adapter = timeTableAdapter
        mContentRv.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val initialPosition = 0

        /**
         * Lets listener classes outside this fragment reach the overlay; throws if initView has
         * not run.
         */
        fun getLoadManager(fragment: TimeTableFragment) = fragment.loadManager
    }
}
