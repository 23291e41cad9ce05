/*
 * Loads unfinished lessons for a search keyword, ten per page: each keyword value triggers a
 * repository query.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.exam.report.ReportDetail
import cn.seldatra.istudy.course.repo.CourseRepo
import app.data.Resource

class UnFinishLessonViewModel(application: Application) : AndroidViewModel(application) {

    val keyword = MutableLiveData<String>()

    var page = 1
    var hasMore = true

    val unfinishedLessons: LiveData<Resource<ReportDetail>> = Transformations.switchMap(keyword) {
        // page is read when a keyword arrives, so set page before setting keyword.
        CourseRepo.getUnFinishLessonList(it, page, 10)
    }
}
