/*
 * Holds one shared Int LiveData. pageIndex is the same object as subTabIndex, exposed read-only,
 * so a posted value reaches observers of both.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The course tab's state shared with the main screen: the sub page (0 today, 1 mine) to show.
 * The main screen posts it as subTabIndex; the course tab follows it as pageIndex.
 */
class CourseViewModel(application: Application) : AndroidViewModel(application) {
    val subTabIndex = MutableLiveData<Int>()

    val pageIndex: LiveData<Int> = subTabIndex
}
