/*
 * Turns timetable ids into timetable info. switchMap calls CourseRepo.getTimeTableInfo for each id
 * posted and drops the previous id's source, so only the latest request reaches courseListResult.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.Resource
import app.exam.report.ReportSummary
import cn.seldatra.istudy.course.repo.CourseRepo

/**
 * A timetable's months: each timetable id posted to [timeTableIdTrigger] loads them again.
 */
class CourseListViewModel(application: Application) : AndroidViewModel(application) {

    val timeTableIdTrigger = MutableLiveData<String>()

    /**
     * Reposting the same id starts a new request.
     */
    val courseListResult: LiveData<Resource<ReportSummary>> = Transformations.switchMap(timeTableIdTrigger) {
        CourseRepo.getTimeTableInfo(it)
    }
}
