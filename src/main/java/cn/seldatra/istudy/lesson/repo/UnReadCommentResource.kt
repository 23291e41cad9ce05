package cn.seldatra.istudy.lesson.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.core.base.model.request.ActionRequest
import app.misc.common.util.helper.StringUtils
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

/**
 * 获取未读评论列表
 */
class UnReadCommentResource<T>(
    val mediator: MediatorLiveData<Resource<T>>,
    val source: LiveData<T>,
    val mapper: ActionRequest<T>,
    val networkSource: LiveData<ResponseResult>
) : Observer<T?> {

    /**
     * Runs once per value from source; that value decides whether to keep showing local data or go
     * to the network.
     */
    override fun onChanged(t: T?) {
        // Detach source first so adding it again below, or switching to the network, does not
        // leave two observers posting to the mediator.
        mediator.removeSource(source)
        // An AbsentLiveData source always goes to the network, whatever shouldFetch says.
        if (source !is AbsentLiveData<*> && !mapper.shouldFetch(t)) {
            mediator.addSource(source) { newData ->
                mediator.postValue(Resource.success(newData))
            }
        } else {
            // With a null local value no loading state is posted; observers only see the network
            // outcome.
            t?.let {
                mediator.postValue(Resource.loading(t))
            }
            // removeSourceAndCheckResult detaches networkSource and reports success, so one
            // network reply is handled once.
            mediator.addSource(networkSource) { resource ->
                if (mediator.removeSourceAndCheckResult(networkSource, resource)) {
                    mediator.postValue(
                        Resource.success(
                            mapper.loadResource(resource)
                        )
                    )
                } else {
                    // A non-empty displayMessage wins over the error's own message.
                    val msg = if (!resource.displayMessage.isNullOrEmpty()) {
                        resource.displayMessage
                    } else {
                        resource.error.message
                    }
                    // ？：检查是否有 Data
                    val data: T? = if (resource.data == null) {
                        // Without response data, keep the value seen before the request, which may
                        // be null.
                        t
                    } else {
                        StringUtils.convertResponse(mapper, resource) ?: t
                    }
                    mediator.postValue(
                        Resource.failed(
                            resource.code,
                            msg,
                            data
                        )
                    )
                }
            }
        }
    }

}
