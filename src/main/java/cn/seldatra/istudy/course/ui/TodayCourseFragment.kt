/*
 * Shows today's courses for the signed-in user, or an empty state that asks the user to choose a
 * course or log in. initData attaches the course list observer, sends a show_today_course trace,
 * subscribes to the user_change, lesson and update_course channels, and makes the first request
 * only when logged in. initView builds the themed loading tips overlay and an adapter whose clicks
 * trace through the view model and then route to the timetable, lesson or unfinish pages.
 * Companion helpers let outside listener classes reach the view model and the overlay.
 */
package cn.seldatra.istudy.course.ui

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.adapter.TodayCourseAdapter
import cn.seldatra.istudy.course.viewmodel.TodayCourseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.core.AppConfigHolder
import app.cache2.ChannelRegistry
import app.loading.tips.RetryListener
import app.loading.tips.TipsLayoutHelper
import app.trace.api.TraceSenderHolder
import app.user.event.UserChangeType as UserChangeEvent
import cos.lesson.listener.TodayCourseListObserver
import app.service.ServiceHolder
import kotlinx.android.synthetic.main.cos_fragment_today_course_layout.*

class TodayCourseFragment : BaseFragment(R.layout.cos_fragment_today_course_layout) {

    lateinit var loadManager: TipsLayoutHelper
    // Set in initData; the companion getter throws if it is read earlier.
    private lateinit var todayCourseViewModel: TodayCourseViewModel

    lateinit var mCourseAdapter: TodayCourseAdapter

    // Null until showEmptyView first runs; after that, a non-null value marks the stub as already
    // inflated.
    var emptyViewStub: ViewStub? = null
    private lateinit var emptyView: View

    // Cleared when the user is not logged in at start or when an update_course event arrives.
    var refreshEnabled = true

    override fun initData() {
        // 监听器
        todayCourseViewModel = ViewModelProvider(this)[TodayCourseViewModel::class.java]
        todayCourseViewModel.todayCourses.observe(this, TodayCourseListObserver(this))

        // 事件： 每次进入课程页面的 trace
        val application = todayCourseViewModel.getApplication<Application>()
        val params = HashMap<String, String>()
        params["event"] = "show_today_course"
        params["__t_cie_"] = "1"
        // The !! throws if no trace sender has been registered.
        TraceSenderHolder.sender!!.send(application, "show_today_course", params)

        // 事件：登录信息
        ChannelRegistry.Holder.instance.getChannel<Any>("user_change").observe(this, Observer {
            (it as UserChangeEvent?)?.let { event ->
                when(event) {
                    UserChangeEvent.LOGIN -> {
                        getTodayCourseViewModel(this).refresh()
                    }
                    UserChangeEvent.LOGOUT -> {
                        showEmptyView()
                    }
                    else -> {
                    }
                }
            }
        })

        // 事件：判断是否点击开始或复习课程,刷新数据
        ChannelRegistry.Holder.instance.getChannel<Any>("lesson").observe(this, Observer {
            // Any event on the lesson channel reloads the list, whatever its payload.
            getTodayCourseViewModel(this).refresh()
        })

        // 课程更新
        ChannelRegistry.Holder.instance.getChannel<Any>("update_course").observe(this, Observer {
            // The flag is cleared before the reload starts.
            refreshEnabled = false
            // 数据获取
            todayCourseViewModel.refresh()
        })

        // 数据获取
        if(ServiceHolder.userService?.isLogin() == true) {
            todayCourseViewModel.refresh()
        }else {
            showEmptyView()
            refreshEnabled = false
        }
    }

    override fun initView(rootView: View) {
        // tips
        loadManager = TipsLayoutHelper.Builder(mTodayCourseRv).let {
            val typedValue = TypedValue()
            // The message and retry text colours come from theme attributes; if an attribute
            // cannot be resolved, the colour falls back to black.
            it.textColor = if (requireActivity().theme.resolveAttribute(R.attr.textColorInverse, typedValue, true)) typedValue.data else Color.BLACK
            it.retryButtonBackground = R.drawable.cos_shape_rect_white
            val typedValue2 = TypedValue()
            it.retryTextColor = if (requireActivity().theme.resolveAttribute(R.attr.colorPrimary, typedValue2, true)) typedValue2.data else Color.BLACK
            it.retryListener = object : RetryListener() {
                override fun onRetry() {
                    getTodayCourseViewModel(this@TodayCourseFragment).refresh()
                }
            }
            it.build()
        }

        // course adapter
        mCourseAdapter = TodayCourseAdapter(requireActivity(), object : TodayCourseAdapter.ItemActionListener {
            override fun onCourseClick(id: String?, itemId: String?, timeTableId: String?) {
                // Each click handler first records a click event through the view model, then
                // navigates.
                getTodayCourseViewModel(this@TodayCourseFragment).trackClick("timetable", id, itemId)
                ARouter.getInstance()
                    .build("/cos/course/timetable")
                    .withString("time_table_id", timeTableId)
                    .withString("course_id", id)
                    .withString("from", "timetable")
                    .navigation()
            }

            override fun onTipsClick(id: String?, itemId: String?, isReview: Boolean) {
                // Whether the lesson is a review sets both the trace event id and the refer passed
                // to the lesson page.
                val eventId = if (isReview) "go_review" else "start_study"
                getTodayCourseViewModel(this@TodayCourseFragment).trackClick(eventId, id, itemId)
                ARouter.getInstance()
                    .build("/cos/lesson/enter")
                    .withString("lesson_id", itemId)
                    .withString("refer", if (isReview) "go_review" else "start_study")
                    .navigation()
            }

            override fun onStudyClick(id: String?, itemId: String?) {
                getTodayCourseViewModel(this@TodayCourseFragment).trackClick("buke_timetable", id, itemId)
                ARouter.getInstance()
                    .build("/cos/course/unfinish")
                    .withString("courseId", id)
                    .navigation()
            }

        })
        mTodayCourseRv.adapter = mCourseAdapter
        mTodayCourseRv.layoutManager = LinearLayoutManager(requireActivity())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Publishes the tab index through the app-wide LocalBroadcastManager; receivers registered
         * for action_change_tab_position get it under tab_position.
         */
        fun sendTabChange(fragment: TodayCourseFragment, defaultPosition: Int) {
            Intent("action_change_tab_position").also { intent ->
                intent.putExtra("tab_position", defaultPosition)
                LocalBroadcastManager.getInstance(AppConfigHolder.getApplication()).sendBroadcast(intent)
            }
        }

        fun getTodayCourseViewModel(fragment: TodayCourseFragment) = fragment.todayCourseViewModel

        fun getLoadManager(fragment: TodayCourseFragment) = fragment.loadManager

        const val defaultPosition = 0
    }

    // Inflates the stub only on the first call, since a ViewStub can be inflated only once; later
    // calls reuse emptyView. The text and button action follow the login state at call time: a
    // logged-in user is sent to tab 0, otherwise the login page opens with slide animations. The
    // course list is hidden in both cases.
    fun showEmptyView() {
        if (emptyViewStub == null) {
            emptyViewStub = requireView().findViewById(R.id.mEmptyViewStub)
            emptyView = emptyViewStub!!.inflate()
        }
        val gotoCourseBtn = emptyView.findViewById<AppCompatButton>(R.id.chose_course_btn)
        if (ServiceHolder.userService?.isLogin() == true) {
            emptyView.findViewById<TextView>(R.id.chose_course_tag_tv).text =
                getString(R.string.cos_go_choose_course_tips)
            gotoCourseBtn.text = getString(R.string.cos_go_choose_course)
            gotoCourseBtn.setOnClickListener { sendTabChange(this, defaultPosition) }

        } else {
            emptyView.findViewById<TextView>(R.id.chose_course_tag_tv).text =
                getString(R.string.cos_go_login_to_study_tips)
            gotoCourseBtn.text = getString(R.string.cos_go_login)
            gotoCourseBtn.setOnClickListener {
                ARouter.getInstance()
                    .build("/login/login")
                    .withInt("exit_anim", R.anim.slide_bottom_out)
                    .withTransition(R.anim.slide_bottom_in, R.anim.slide_silent)
                    .navigation(requireActivity())
            }
        }
        emptyViewStub?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.mTodayCourseRv).visibility = View.GONE
    }


}
