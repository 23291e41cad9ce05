/*
 * Holds the timetable and parent ids as one pair, so a single switchMap loads the plan list for
 * both. A new pair drops the previous request.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.Resource
import app.part.model.LessonItem
import cn.seldatra.istudy.course.repo.CourseRepo

/**
 * The plans and lessons of one month of a timetable; [loadTimeTable] loads them (again).
 */
class TimeTableViewModel(application: Application) : AndroidViewModel(application) {

    private val trigger = MutableLiveData<Pair<String?, String?>>()

    val timeTableList: LiveData<Resource<List<LessonItem>>> = Transformations.switchMap(trigger) {
        CourseRepo.getTimeTablePlanList(it.first, it.second)
    }

    fun loadTimeTable(timeTableId: String?, parentId: String?) {
        // setValue must run on the main thread; setting the same pair again still starts a new
        // load.
        trigger.value = Pair(timeTableId, parentId)
    }
}
