/*
 * Shows the signed-in user's course list, or an empty prompt. initData binds the course list
 * LiveData to MyCourseObserver and sends a show trace. It then listens on the "user_change"
 * channel (login refreshes, logout shows the empty view) and the "update_course" channel
 * (refreshes). Finally it loads or shows the empty view depending on login state. initView wraps
 * the RecyclerView in a TipsLayoutHelper whose retry also calls refresh, and wires adapter
 * callbacks that navigate and record clicks. showEmptyView inflates its stub once, then on each
 * call chooses between a choose-course prompt and a login prompt.
 */
package cn.seldatra.istudy.course.ui

import android.app.Application
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache2.ChannelRegistry
import app.loading.tips.RetryListener
import app.loading.tips.TipsLayoutHelper
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.base.widget.SpaceItemDecoration
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.adapter.MyCourseAdapter
import cn.seldatra.istudy.course.viewmodel.MyCourseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import cos.lesson.listener.MyCourseObserver
import app.service.ServiceHolder
import app.res.UriLauncher
import app.user.event.UserChangeType as UserState

class MyCourseFragment : BaseFragment(R.layout.cos_fragment_my_course_layout) {
    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Exposes the private customLoadManager to code outside the fragment. It is only valid
         * after initView has assigned it.
         */
        fun getCustomLoadManager(fragment: MyCourseFragment) = fragment.customLoadManager
    }

    private lateinit var myCourseViewModel: MyCourseViewModel
    lateinit var mCourseAdapter: MyCourseAdapter

    private lateinit var customLoadManager: TipsLayoutHelper
    /**
     * Holds the layout inflated from the stub; it stays null until showEmptyView first runs.
     */
    private var emptyView: View? = null
    /**
     * A non-null value marks that the stub has already been inflated, which showEmptyView relies
     * on so that it inflates only once.
     */
    var emptyViewStub: ViewStub? = null

    /**
     * Lazy because resources need an attached fragment; the value is read on first use in
     * initView.
     */
    private val itemSpacing by lazy {
        resources.getDimensionPixelOffset(R.dimen.cos_course_item_decoration_space)
    }

    override fun initData() {
        myCourseViewModel = ViewModelProvider(this@MyCourseFragment)[MyCourseViewModel::class.java]
        // Observes with the fragment itself as owner, so updates keep arriving while the fragment
        // is alive, even between view recreations.
        myCourseViewModel.courseList.observe(this, MyCourseObserver<Any>(this))

        TraceBuilder(myCourseViewModel.getApplication<Application>(), "show_my_course", "1", null).send()

        //监听用户登录状态
        ChannelRegistry.Holder.instance.getChannel<UserState>(
            "user_change"
        ).observe(this, Observer {
            // Only LOGIN and LOGOUT act; any other user state is ignored.
            when (it) {
                UserState.LOGIN -> {
                    myCourseViewModel.refresh()
                }
                UserState.LOGOUT -> {
                    showEmptyView()
                }
                else -> {
                }
            }
        })
        //监听课程更新事件
        ChannelRegistry.Holder.instance.getChannel<String>(
            "update_course"
        ).observe(this) {
            myCourseViewModel.refresh()
        }
        val iUser = ServiceHolder.userService
        // A missing user service counts as logged out, so the empty login prompt is shown.
        if (iUser != null && iUser.isLoggedIn()) {
            myCourseViewModel.refresh()
        } else {
            // showEmptyView calls requireView, so this branch needs the fragment's view to exist
            // already.
            showEmptyView()
        }
    }

    override fun initView(view: View) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mMyCourseRv)
        val builder = TipsLayoutHelper.Builder(recyclerView).apply {
            // Resolves the theme's colorOnPrimary, following references because of the true flag,
            // and falls back to black when the attribute is absent.
            textColor = TypedValue().let {
                if (requireActivity().theme.resolveAttribute(R.attr.colorOnPrimary, it, true)) {
                    it.data
                } else {
                    Color.BLACK
                }
            }
            retryButtonBackground = R.drawable.cos_shape_rect_white
            retryTextColor = TypedValue().let {
                if (requireActivity().theme.resolveAttribute(R.attr.colorPrimary, it, true)) {
                    it.data
                } else {
                    Color.BLACK
                }
            }
            // Retry reruns the same refresh used on login, so the helper's error state leads back
            // into the normal load path.
            retryListener = object : RetryListener() {
                override fun onRetry() {
                    myCourseViewModel.refresh()
                }

            }
        }
        customLoadManager = builder.build()
        mCourseAdapter = MyCourseAdapter(object : MyCourseAdapter.CourseActionListener {

            // Opens the item's URI first, then records the click under the "teacher" tag.
            override fun onEnterCourse(intentURI: String, courseId: String) {
                UriLauncher.openUri(requireContext(), intentURI)
                myCourseViewModel.recordClick("teacher", courseId)
            }

            override fun onTeacherClick(courseId: String, timeTableId: String) {
                // Opens the timetable route with both ids and a "from" marker, and records the
                // click under the same marker.
                ARouter.getInstance().build("/cos/course/timetable")
                    .withString("time_table_id", timeTableId)
                    .withString("course_id", courseId)
                    .withString("from", "button_go_study")
                    .navigation()
                myCourseViewModel.recordClick("button_go_study", courseId)
            }

        })

        requireView().findViewById<RecyclerView>(R.id.mMyCourseRv).apply {
            adapter = mCourseAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(SpaceItemDecoration(0, itemSpacing))
        }
    }

    fun showEmptyView() {
        // ViewStub.inflate may run only once, and afterwards the stub leaves the hierarchy so
        // findViewById would no longer find it; caching both fields avoids a second lookup.
        if (emptyViewStub == null) {
            emptyViewStub = requireView().findViewById(R.id.mEmptyViewStub)
            emptyView = emptyViewStub!!.inflate()
        }
        val emptyLayout = emptyView!!
        val tvGo = emptyLayout.findViewById<AppCompatButton>(R.id.chose_course_btn)
        // Logged-in users get the choose-course text and action DEFAULT_CODE. Everyone else,
        // including when no user service exists, gets the login text and action 1.
        if (ServiceHolder.userService != null && ServiceHolder.userService!!.isLoggedIn()) {
            emptyLayout.findViewById<TextView>(R.id.chose_course_tag_tv).text = getString(R.string.cos_go_choose_course_tips)
            tvGo.apply {
                text = getString(R.string.cos_go_choose_course)
                setOnClickListener(ActionClickListener(DEFAULT_CODE, this@MyCourseFragment))
            }
        } else {
            emptyLayout.findViewById<TextView>(R.id.chose_course_tag_tv).text = getString(R.string.cos_go_login_to_study_tips)
            tvGo.apply {
                text = getString(R.string.cos_go_login)
                setOnClickListener(ActionClickListener(1, this@MyCourseFragment))
            }
        }

        // After inflation, a ViewStub forwards visibility to the view it inflated, so this
        // re-shows the empty layout. Meanwhile the list is hidden.
        emptyViewStub?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.mMyCourseRv).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
