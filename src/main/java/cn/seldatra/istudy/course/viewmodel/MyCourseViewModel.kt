/*
 * Loads the user's course list through CourseRepo each time refresh is called. Each server course
 * becomes a CourseItem, while status, error and message pass through unchanged. recordClick sends
 * a trace event for a course tap.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.Resource
import app.exam.report.CourseItem
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.course.repo.CourseRepo

/**
 * My courses: each refresh loads the list again; a course that has started can be studied (status
 * 1), the others open on their start date (status 2).
 */
class MyCourseViewModel(application: Application) : AndroidViewModel(application) {

    private val refreshTrigger = MutableLiveData<Int>()

    val courseList: LiveData<Resource<List<CourseItem>>> = Transformations.switchMap(refreshTrigger) {
        // Every Resource from the repo is mapped, loading and error states included, so items is
        // null whenever the source's data or its list is null.
        Transformations.map(CourseRepo.getMyCourseList()) { source ->
            val items = source.data?.list?.filterNotNull()?.map { course ->
                CourseItem().apply {
                    courseId = course.cosId
                    timeTableId = course.timeTableId
                    courseName = course.cosName
                    issue = course.timeTableName
                    cover = course.cosCover
                    date = course.startTime
                    teacher = course.contact
                    enterTarget = course.contactAction
                    // Example: the list [started A, null, not started B] gives two items, A with
                    // status 1 and B with status 2; the null entry is dropped.
                    status = if (course.isStart) 1 else 2
                }
            }
            Resource<List<CourseItem>>(source.status, items, source.error, source.message)
        }
    }

    fun refresh() {
        // The value is never read; posting 1 again still fires switchMap, which starts a fresh
        // repo call.
        refreshTrigger.postValue(1)
    }

    fun recordClick(eventType: String?, courseId: String?) {
        TraceBuilder(getApplication<Application>(), "click_my_course", "1", null)
            .putString("event_type", eventType)
            .putString("course_id", courseId)
            .send()
    }
}
