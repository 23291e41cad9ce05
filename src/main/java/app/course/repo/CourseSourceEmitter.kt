/*
 * Hands a mediator of ExamInfo resources to the LiveData scope, which then re-emits every value
 * from it.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.exam.report.ExamInfo

internal suspend fun LiveDataScope<Resource<ExamInfo>>.emitCourseSource(result: MediatorLiveData<Resource<ExamInfo>>) {
    emitSource(result)
}
