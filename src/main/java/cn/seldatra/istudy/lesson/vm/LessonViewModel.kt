/*
 * Loads a lesson's CourseInfo each time a lesson id is set. requestLesson writes _lessonId, and
 * switchMap then builds a new request pipeline for that id. The pipeline joins a mapped data
 * source and a fetch emitter in a MediatorLiveData and wraps the outcome as a Resource. Mapping a
 * successful result that has data also stores it in lesson, so lesson stays null until
 * lessonResult is observed and succeeds at least once.
 */
package cn.seldatra.istudy.lesson.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.course.model.CourseInfo
import app.homework.remote.LessonEmitter
import app.homework.remote.LessonFetcher
import app.homework.remote.LessonMapper
import app.homework.remote.ResultSourceEmitter
import cn.seldatra.istudy.lesson.repo.LoadLessonResource
import app.data.ActionRequest
import app.data.Resource
import app.util.MessageUtils
import com.seldatra.android.network.ResponseResult

class LessonViewModel(application: Application) : AndroidViewModel(application) {

    // lesson id
    val _lessonId: MediatorLiveData<String> = MediatorLiveData()

    /**
     * 获取 lesson 信息
     */
    val lessonResult: LiveData<Resource<CourseInfo>> = Transformations.switchMap(_lessonId) {
        // A new request, fetcher and mapper are built for every id, so no state carries over from
        // the previous lesson's load.
        val request = ActionRequest<CourseInfo>().apply {
            fetcher = LessonFetcher(null, it)
            mapper = LessonMapper
        }

        val result = MediatorLiveData<Resource<CourseInfo>>()
        val data = MessageUtils.setValueAndGetLiveData(null, result, request) as LiveData<CourseInfo>

        val fetcher: LiveData<ResponseResult<*>> = if (request.fetcher != null) {
            liveData(block = LessonEmitter(request))
        } else {
            MutableLiveData()
        }

        // LoadLessonResource gets the result holder, the data source, the request and the fetch
        // stream, and it drives what result emits.
        result.addSource(data, LoadLessonResource(result, data, request, fetcher))
        liveData(block = ResultSourceEmitter(result)).map {
            // Only a successful result with data updates lesson. A loading or error result keeps
            // the previous value, which may belong to an earlier id.
            if (it.data != null && it.status == Resource.Status.SUCCESS) {
                lesson = it.data
            }
            Resource(it.status, it.data, it.error, it.message)
        }
    }

    var lesson: CourseInfo? = null


    /**
     * This uses setValue, not postValue, so call it on the main thread. Each call triggers a fresh
     * load through switchMap, even when the id is the same as before.
     */
    fun requestLesson(lessonId: String) {
        _lessonId.value = lessonId
    }
}
