/*
 * Finishes a lesson load once a Boolean signal arrives. The owner's mediator loses source; if
 * StringUtils.loadSource returns an AbsentLiveData, one success from mapper.loadResource(result)
 * is posted, otherwise the loaded LiveData is attached and each of its values is posted as
 * success.
 */
package cn.seldatra.istudy.lesson.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.misc.common.util.helper.StringUtils
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

class LoadLessonResultObserver<T> : Observer<Boolean> {
    /**
     * parent, source and result are lateinit and must be assigned before onChanged runs.
     */
    lateinit var parent: LoadLessonSourceObserver<T>
    lateinit var source: LiveData<Resource<T>>
    lateinit var result: ResponseResult
    /**
     * Only the arrival of a value matters here; its content is ignored.
     */
    override fun onChanged(value: Boolean?) {
        parent.owner.mediator.removeSource(source)
        when (val d = StringUtils.loadSource(parent.owner.mapper)) {
            is AbsentLiveData<*> -> {
                parent.owner.mediator.postValue(
                    Resource.success(
                        parent.owner.mapper.loadResource(result)
                    )
                )
            }
            else -> {
                parent.owner.mediator.addSource(d) { newData ->
                    parent.owner.mediator.postValue(Resource.success(newData))
                }
            }
        }
    }
}
