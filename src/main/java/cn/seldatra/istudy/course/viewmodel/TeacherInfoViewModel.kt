/*
 * Loads the teacher card for each id posted to teacherIdData. switchMap replaces the earlier
 * request, so only the latest id's result reaches teacherInfo.
 */
package cn.seldatra.istudy.course.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.Resource
import app.exam.report.ExamInfo
import cn.seldatra.istudy.course.repo.CourseRepo

/**
 * The teacher card: each teacher id posted to [teacherIdData] loads it.
 */
class TeacherInfoViewModel(application: Application) : AndroidViewModel(application) {

    val teacherIdData = MutableLiveData<String?>()

    val teacherInfo: LiveData<Resource<ExamInfo>> = Transformations.switchMap(teacherIdData) {
        // A null id becomes an empty string, as getTeacherInfo takes a String.
        CourseRepo.getTeacherInfo(it ?: "")
    }
}
