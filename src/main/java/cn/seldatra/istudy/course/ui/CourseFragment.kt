/*
 * Hosts a two-page ViewPager2 holding TodayCourseFragment and MyCourseFragment, with a
 * CustomTabLayout kept in sync both ways. A pager page change moves the tab, and a tab selection
 * moves the pager. initData observes pageIndex from a CourseViewModel scoped to the activity, so
 * other fragments of the same activity share that LiveData.
 */
package cn.seldatra.istudy.course.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.cache.StatusBarUtil
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.viewmodel.CourseViewModel
import cn.seldatra.istudy.course.widget.CustomTabLayout
import cos.lesson.listener.PageIndexObserver

class CourseFragment : BaseFragment(R.layout.cos_fragment_course_layout) {

    private lateinit var viewModel: CourseViewModel

    override fun initData() {
        // Scoping to requireActivity rather than this shares one CourseViewModel instance across
        // the activity.
        viewModel = ViewModelProvider(requireActivity())[CourseViewModel::class.java]
        // Using viewLifecycleOwner stops delivery when the view is destroyed, even though the
        // fragment itself may live on.
        viewModel.pageIndex.observe(viewLifecycleOwner, PageIndexObserver<Int>(this))
    }

    override fun initView(view: View) {
        //初始化页面
        requireView().findViewById<ViewPager2>(R.id.mContentPager).apply {
            // With a limit of 2 and only two pages, both child fragments stay created while either
            // is shown.
            offscreenPageLimit = 2
            (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
            adapter = object : FragmentStateAdapter(this@CourseFragment) {
                override fun getItemCount(): Int = 2

                // Position 0 gives today's courses, and every other position (only 1 here) gives
                // my courses.
                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        TodayCourseFragment()
                    } else {
                        MyCourseFragment()
                    }
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the tab highlight matched to the page reached by swiping.
                    requireView().findViewById<CustomTabLayout>(R.id.mCourseTabLayout)
                        .setCurrentItem(position)

                }
            })
        }

        //页面Tab
        val titles = arrayOf<String>()
        requireView().findViewById<CustomTabLayout>(R.id.mCourseTabLayout).apply {
            val tabTitle = titles.toList()
            // When titles is empty, tabs are neither created nor selected; only the selection
            // listener below is registered.
            if (tabTitle.isNotEmpty()) {
                tabTitles = tabTitle
                selectedPosition =
                    if (tabTitle.size > 0) 0 else 0
                create()
                select(selectedPosition)
            }
            setOnTabLayoutItemSelectListener( object : CustomTabLayout.OnTabLayoutItemSelectListener {
                override fun onItemSelected(position: Int) {
                    // Passing true animates the pager to the chosen page instead of jumping.
                    requireView().findViewById<ViewPager2>(R.id.mContentPager).setCurrentItem(position, true)
                }
            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so returning to this fragment restores its status bar styling
        // after other screens change it.
        StatusBarUtil.setStatusBarDarkMode(requireActivity())
        StatusBarUtil.setStatusBarIconMode(requireActivity(), true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
