/*
 * Shows one course timetable as tabs over a ViewPager2, with one TimeTableFragment page per
 * ReportItem in items. onCreate wires the toolbar's close action, the loading tips overlay, the
 * pager with its tab mediator, and a CourseListViewModel whose courseListResult goes to
 * TimeTableLoadObserver. Loading starts when timeTableId is posted to the view model's trigger.
 * Each page gets the activity's course id, timetable id and source, plus its item's id, name and
 * unit, as fragment arguments.
 */
package cn.seldatra.istudy.course.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.viewmodel.CourseListViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.loading.tips.TipsLayoutHelper
import app.trace.api.TraceBuilder
import com.google.android.material.tabs.TabLayoutMediator
import cos.lesson.listener.CloseClickListener
import cos.lesson.listener.TimeTableLoadObserver
import cos.lesson.listener.TimeTableTabStrategy
import cos.lesson.listener.ViewModelPostTask
import app.exam.report.ReportSummary
import kotlinx.android.synthetic.main.cos_activity_time_table.*

/**
 * 课程表 Activity
 */
@Route(path= "/cos/course/timetable")
class TimeTableActivity : BaseActivity(R.layout.cos_activity_time_table) {
    // Built in onCreate over mContanier; the companion getLoadManager hands it to outside classes
    // and throws if called before onCreate.
    lateinit var loadManager: TipsLayoutHelper
    lateinit var pagerAdapter: FragmentStateAdapter
    lateinit var courseListViewModel: CourseListViewModel
    @Autowired(name = "course_id")
    @JvmField
    var courseId : String? = null

    @Autowired(name = "time_table_id")
    @JvmField
    var timeTableId : String? = null

    @Autowired(name = "from")
    @JvmField
    var source : String? = null

    // Starts empty, so the pager has no pages until the list is filled and the adapter is
    // notified; getItemCount and createFragment read it live.
    var items: MutableList<ReportSummary.ReportItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  左返回事件
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener(CloseClickListener(this))

        // tips
        loadManager = TipsLayoutHelper.Builder(mContanier).let {
            it.retryListener = ViewModelPostTask(this)
            it.build()
        }
        mViewPager.run {
            // 预加载页数
            offscreenPageLimit = 3
            // 禁止过度滑动
            val recyclerView = getChildAt(0) as? RecyclerView
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        }
        pagerAdapter = object : FragmentStateAdapter(this@TimeTableActivity) {
            override fun getItemCount() = items.size
            // These bundle keys must match the ones TimeTableFragment.initView reads; position
            // indexes items, so it must stay below items.size.
            override fun createFragment(position: Int): Fragment {
                return TimeTableFragment().apply {
                    arguments = Bundle().apply {
                        putString("cos_id", this@TimeTableActivity.courseId)
                        putString("tb_id", this@TimeTableActivity.timeTableId)
                        putString("parent_id", items[position].id)
                        putString("the_month_subject", items[position].name)
                        putString("the_month_subject_des", items[position].unit)
                        putString("from", source)
                    }
                }
            }
        }
        pagerAdapter.notifyDataSetChanged()
        mViewPager.adapter = pagerAdapter

        TabLayoutMediator(mCourseTabLayout, mViewPager, TimeTableTabStrategy(this)).attach()

        // 监听器
        courseListViewModel = ViewModelProvider(this)[CourseListViewModel::class.java]
        courseListViewModel.courseListResult.observe(this, TimeTableLoadObserver(this))
        // 数据获取
        timeTableId?.let {
            courseListViewModel.timeTableIdTrigger.postValue(it)
        }

        // 埋点
        TraceBuilder(this, "show_timetable", "1", null).also {
            it.putString("course_id", courseId)
            it.putString("refer", source)
            it.send()
        }
    }

    companion object {
        fun getLoadManager(activity: TimeTableActivity) = activity.loadManager
    }
}
