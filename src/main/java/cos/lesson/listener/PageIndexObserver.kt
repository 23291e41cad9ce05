/*
 * Jumps the course fragment's ViewPager2, without animation, to each posted index below the
 * adapter's item count; a missing adapter counts as 0, and a null value throws.
 */
package cos.lesson.listener

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.CourseFragment

class PageIndexObserver<T>(private val fragment: CourseFragment) : Observer<Int> {
    override fun onChanged(t: Int?) {
        if (t!! < (fragment.requireView().findViewById<ViewPager2>(R.id.mContentPager).adapter?.itemCount
                ?: 0)
        ) {
            fragment.requireView().findViewById<ViewPager2>(R.id.mContentPager)
                .setCurrentItem(
                    t, false
                )
        }
    }
}
