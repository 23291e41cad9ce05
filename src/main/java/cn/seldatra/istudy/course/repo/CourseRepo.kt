/*
 * Gives each course screen a LiveData of Resource for one server request, and every method builds
 * it in the same steps. An ActionRequest holds the request lambda and, for four of the six calls,
 * a mapper. startLoading receives the mediator and that action and returns the loading source. A
 * builder LiveData runs the matching emit function on the action. The observer class gets the
 * mediator, the loading source, the action and that network source together. The caller receives a
 * further builder LiveData fed from the mediator.
 */
package cn.seldatra.istudy.course.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import app.course.repo.TeacherInfoMapper
import app.course.repo.TimeTableInfoMapper
import app.course.repo.TimeTablePlanListMapper
import app.course.repo.UnfinishLessonMapper
import app.course.repo.UnfinishLessonRequest
import app.course.repo.emitAction
import app.course.repo.emitResultSource
import app.course.repo.emitTeacherInfo
import app.course.repo.emitTimeTable
import app.course.repo.emitTimeTablePlans
import app.course.repo.emitTodayCourses
import app.course.repo.emitUnfinishLessons
import app.course.repo.fetchMyCourseList
import app.course.repo.fetchPlanList
import app.course.repo.fetchTeacherInfo
import app.course.repo.fetchTimeTableInfo
import app.course.repo.fetchTodayCourseList
import app.data.ActionRequest
import app.data.Resource
import app.exam.report.ExamInfo
import app.exam.report.ReportDetail
import app.exam.report.ReportSummary
import app.part.model.LessonItem
import app.util.MessageUtils
import com.seldatra.android.network.ResponseResult
import course.api.model.DailyCourseListResult
import cn.seldatra.istudy.course.repo.api.result.TeacherInfoResult
import cn.seldatra.istudy.course.repo.api.result.TimeTableInfoResult
import cn.seldatra.istudy.course.repo.api.result.TimeTablePlanListResult
import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult
import course.api.model.MineCourseListResult

/**
 * 课程的 Repo: each list starts at loading, then holds the server's answer or its failure.
 */
@Suppress("UNCHECKED_CAST")
object CourseRepo {

    /** today's lessons (/inner4/study/course/list/today/v2) */
    fun getTodayCourseList(): LiveData<Resource<DailyCourseListResult>> {
        // The mediator is what the observer writes into; the caller never holds it, only the
        // LiveData returned at the end.
        val result = MediatorLiveData<Resource<DailyCourseListResult>>()
        val action = ActionRequest<ResponseResult<DailyCourseListResult>>()
        // No mapper is set for today's list, unlike the timetable, plan, teacher and make-up calls
        // below.
        action.request = { fetchTodayCourseList() }
        // startLoading gets the action only after its request is set, because it and the emitter
        // share this one object.
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<DailyCourseListResult>
        // A liveData builder runs its block only while it has an active observer, so
        // emitTodayCourses starts only once something observes netSource.
        val netSource = liveData { emitTodayCourses(action) } as LiveData<ResponseResult<ModelServer<DailyCourseListResult>>>
        // netSource is not added to the mediator here; it is passed to the observer along with the
        // action, cast to the model type the mediator carries.
        result.addSource(dbSource, TodayCourseListResourceObserver(
            result, dbSource, action as ActionRequest<DailyCourseListResult>, netSource))
        // Each call builds a fresh mediator, action and sources; CourseRepo itself keeps no state
        // between calls.
        return liveData { emitResultSource(result) }
    }

    /** the user's courses (/inner4/study/course/list/mine/v2) */
    fun getMyCourseList(): LiveData<Resource<MineCourseListResult>> {
        val result = MediatorLiveData<Resource<MineCourseListResult>>()
        val action = ActionRequest<ResponseResult<MineCourseListResult>>()
        // Same steps as getTodayCourseList, with emitAction as the emitter and no mapper.
        action.request = { fetchMyCourseList() }
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<MineCourseListResult>
        val netSource = liveData { emitAction(action) } as LiveData<ResponseResult<ModelServer<MineCourseListResult>>>
        result.addSource(dbSource, MyCourseListResourceObserver(
            result, dbSource, action as ActionRequest<MineCourseListResult>, netSource))
        return liveData { emitResultSource(result) }
    }

    /** a timetable's months (/inner4/study/timetable) as one tab each */
    fun getTimeTableInfo(timeTableId: String): LiveData<Resource<ReportSummary>> {
        val result = MediatorLiveData<Resource<ReportSummary>>()
        val action = ActionRequest<ResponseResult<TimeTableInfoResult>>()
        // timeTableId is captured by the lambda, so another timetable needs a new call.
        action.request = { fetchTimeTableInfo(timeTableId) }
        // The mapper is stored on the action before startLoading and the emitter receive it. The
        // mediator carries a ReportSummary, not the request's TimeTableInfoResult.
        action.mapper = TimeTableInfoMapper as (Nothing?) -> ResponseResult<TimeTableInfoResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<ReportSummary>
        val netSource = liveData { emitTimeTable(action) } as LiveData<ResponseResult<ModelServer<ReportSummary>>>
        result.addSource(dbSource, TimeTableInfoResourceObserver(
            result, dbSource, action as ActionRequest<ReportSummary>, netSource))
        return liveData { emitResultSource(result) }
    }

    /** the plans under one month (/inner4/study/plan/list) as heading and lesson rows */
    fun getTimeTablePlanList(timeTableId: String?, parentId: String?): LiveData<Resource<List<LessonItem>>> {
        val result = MediatorLiveData<Resource<List<LessonItem>>>()
        val action = ActionRequest<ResponseResult<TimeTablePlanListResult>>()
        // Both ids may be null and are passed to fetchPlanList unchanged.
        action.request = { fetchPlanList(timeTableId, parentId) }
        // The mediator carries a List<LessonItem> rather than TimeTablePlanListResult, and the
        // action is cast to match it for the observer.
        action.mapper = TimeTablePlanListMapper as (Nothing?) -> ResponseResult<TimeTablePlanListResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<List<LessonItem>>
        val netSource = liveData { emitTimeTablePlans(action) } as LiveData<ResponseResult<ModelServer<List<LessonItem>>>>
        result.addSource(dbSource, TimeTablePlanListResourceObserver(
            result, dbSource, action as ActionRequest<List<LessonItem>>, netSource))
        return liveData { emitResultSource(result) }
    }

    /** the teacher card (/inner4/study/teacher) */
    fun getTeacherInfo(teacherId: String): LiveData<Resource<ExamInfo>> {
        val result = MediatorLiveData<Resource<ExamInfo>>()
        val action = ActionRequest<ResponseResult<TeacherInfoResult>>()
        // teacherId is non-null here; TeacherInfoViewModel turns a null id into an empty string
        // before calling.
        action.request = { fetchTeacherInfo(teacherId) }
        action.mapper = TeacherInfoMapper as (Nothing?) -> ResponseResult<TeacherInfoResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<ExamInfo>
        val netSource = liveData { emitTeacherInfo(action) } as LiveData<ResponseResult<ModelServer<ExamInfo>>>
        result.addSource(dbSource, TeacherInfoResourceObserver(
            result, dbSource, action as ActionRequest<ExamInfo>, netSource))
        return liveData { emitResultSource(result) }
    }

    /** one page of a course's lessons to make up (/inner4/study/lesson/list/unfinish) */
    fun getUnFinishLessonList(courseId: String?, page: Int, limit: Int): LiveData<Resource<ReportDetail>> {
        val result = MediatorLiveData<Resource<ReportDetail>>()
        val action = ActionRequest<ResponseResult<UnfinishLessonListResult>>()
        // The lambda captures courseId, page and limit as they were passed, then builds the
        // request object and invokes it. Each page therefore needs its own call. For example, page
        // 2 with limit 10 is a separate call made after page 1.
        action.request = { UnfinishLessonRequest(courseId, page, limit)() }
        action.mapper = UnfinishLessonMapper as (Nothing?) -> ResponseResult<UnfinishLessonListResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<ReportDetail>
        // The mediator carries a ReportDetail rather than UnfinishLessonListResult; the action is
        // cast to that type for the observer.
        val netSource = liveData { emitUnfinishLessons(action) } as LiveData<ResponseResult<ModelServer<ReportDetail>>>
        result.addSource(dbSource, UnFinishLessonListResourceObserver(
            result, dbSource, action as ActionRequest<ReportDetail>, netSource))
        return liveData { emitResultSource(result) }
    }
}
