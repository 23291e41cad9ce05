/*
 * Labels each tab with the name of the activity item at the same position, so items must have an
 * entry for every tab position.
 */
package cos.lesson.listener

import cn.seldatra.istudy.course.ui.TimeTableActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TimeTableTabStrategy(private val activity: TimeTableActivity) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.items[position].name
    }
}
