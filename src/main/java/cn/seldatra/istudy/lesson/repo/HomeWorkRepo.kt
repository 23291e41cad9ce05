/*
 * Builds LiveData streams that fetch a homework with its comments and hand in an answer. Both
 * follow one pattern: an ActionRequest holds the network call, MessageUtils.startLoading seeds the
 * mediator, and a liveData block emits the response. A resource object attached to the mediator's
 * source decides what the mediator emits next. The outer liveData builders run their blocks only
 * while observed.
 */
package cn.seldatra.istudy.lesson.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import app.data.ActionRequest
import app.data.Resource
import app.homework.remote.HomeWorkMapper
import app.homework.remote.HomeWorkRequest
import app.homework.remote.HomeWorkResponseFlow
import app.homework.remote.MediatorSourceFlow
import app.homework.remote.PushHomeWorkRequest
import app.util.MessageUtils
import cn.seldatra.istudy.cos.repo.api.result.HomeWorkResult
import cn.seldatra.istudy.homework.repo.api.result.PushHomeWorkResult
import com.seldatra.android.network.ResponseResult
import homework.model.HomeworkGroup

/**
 * 作业的 Repo: each answer starts at loading, then holds the server's answer or its failure.
 */
@Suppress("UNCHECKED_CAST")
object HomeWorkRepo {

    /** a homework with its comments (/inner4/study/homework), one answer per comment */
    fun getCommentInfo(homeworkId: String): LiveData<Resource<HomeworkGroup?>> {
        val result = MediatorLiveData<Resource<HomeworkGroup?>?>()
        val action = ActionRequest<ResponseResult<HomeWorkResult>?>()
        // The block is stored here, not run; the network call happens when the response flow below
        // invokes it.
        action.block = { HomeWorkRequest(homeworkId)() }
        action.mapper = HomeWorkMapper as (Nothing?) -> ResponseResult<HomeWorkResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<HomeworkGroup?>
        val netSource = liveData<ResponseResult<HomeWorkResult>> {
            with(HomeWorkResponseFlow(action)) { emitResponse() }
        } as LiveData<ResponseResult<*>>
        // Only dbSource is attached here. netSource is handed to CommentInfoResource rather than
        // added, so whether and when it joins the mediator is that object's choice.
        result.addSource(dbSource, CommentInfoResource(
            result as MediatorLiveData<Resource<HomeworkGroup?>>, dbSource, action as ActionRequest<HomeworkGroup?>, netSource))
        return liveData { with(MediatorSourceFlow(result)) { emitSourceOfResult() } } as LiveData<Resource<HomeworkGroup?>>
    }

    /**
     * hands in an answer (/inner4/study/homework:push); [txt] is the answer's text, [sound] the
     * uploaded recording of [duration] seconds, [images] the uploaded photos
     */
    fun pushHomeWork(
        homeworkId: String?, moduleId: String?, txt: String?, sound: String?, duration: Int?, images: List<String>?
    ): LiveData<Resource<PushHomeWorkResult>> {
        val result = MediatorLiveData<Resource<PushHomeWorkResult>>()
        val action = ActionRequest<ResponseResult<PushHomeWorkResult>?>()
        // The block is stored here, not run; the liveData builder below invokes it.
        action.block = { PushHomeWorkRequest(homeworkId, moduleId, txt, sound, duration, images)() }
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<PushHomeWorkResult>
        val netSource = liveData<ResponseResult<PushHomeWorkResult>> {
            // A null response emits nothing, so the mediator receives no network value in that
            // case.
            action.block?.invoke()?.let { emit(it) }
        } as LiveData<ResponseResult<*>>
        result.addSource(dbSource, PushHomeWorkResource(
            result, dbSource, action as ActionRequest<PushHomeWorkResult>, netSource))
        // emitSource forwards every value of result for as long as the returned LiveData is
        // observed.
        return liveData { emitSource(result) }
    }
}
