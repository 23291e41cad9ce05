/*
 * Turns the repository's day-grouped lesson lists into one flat list for display. Each refresh()
 * posts to refreshTrigger, and switchMap then starts a new repository request whose result is
 * mapped into TodayCourseItem rows. The source status, error and message are kept. trackClick
 * sends a click event built from the application context.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.base.module.course.model.CourseListItem
import app.exam.report.TodayCourseItem
import cn.seldatra.istudy.course.repo.CourseRepo
import app.data.Resource
import app.trace.api.TraceBuilder

class TodayCourseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only the arrival of a value matters, because the switchMap ignores its content, so any Int
     * starts a reload.
     */
    val refreshTrigger = MutableLiveData<Int>()

    /**
     * Observers get no data until refresh has been called at least once, since switchMap waits for
     * the first trigger value.
     */
    val todayCourses: LiveData<Resource<List<CourseListItem>>> = Transformations.switchMap(refreshTrigger) {
        // switchMap drops the previous repository LiveData when a new trigger arrives, so only the
        // latest request feeds todayCourses.
        Transformations.map(CourseRepo.getTodayCourseList()) { source ->
            // Flatten the daily groups into one list; only the first lesson of a day carries the day title
            val newData = source.data?.let { data ->
                val items = ArrayList<CourseListItem>()
                // Null days and null lessons are skipped, but if source.data is null then newData
                // stays null rather than becoming an empty list.
                data.list?.filterNotNull()?.forEach { dailyCourse ->
                    dailyCourse.lessonList?.filterNotNull()?.forEachIndexed { index, lesson ->
                        items.add(TodayCourseItem().apply {
                            // For example, a day with three lessons yields three items, and only
                            // the first of them gets timeText set to the day title.
                            if (index == 0) {
                                timeText = dailyCourse.title
                            }
                            this.showMakeUp = lesson.isMakeUp
                            this.courseId = lesson.cosId
                            this.courseName = lesson.cosName
                            this.timeTableId = lesson.timeTableId
                            this.lessonId = lesson.lessonId
                            this.lessonName = lesson.lessonName
                            this.lessonCoverUrl = lesson.lessonImg
                            this.lessonIndex = lesson.indexName
                            this.studyEnabled = lesson.isStart
                            this.finished = lesson.isFinish
                        })
                    }
                }
                items
            }
            // The Resource is rebuilt so observers get the mapped list while the loading or error
            // state passes through unchanged.
            Resource<List<CourseListItem>>(source.status, newData, source.error, source.message)
        }
    }

    fun refresh() {
        // postValue lets refresh be called from any thread, and several calls made before the main
        // thread runs may be merged into one delivery.
        refreshTrigger.postValue(1)
    }

    fun trackClick(eventType: String?, courseId: String?, lessonId: String?) {
        TraceBuilder(getApplication<Application>(), "click_today_course", "1", null)
            .putString("event_type", eventType)
            .putString("course_id", courseId)
            .putString("lesson_id", lessonId)
            .send()
    }

}
