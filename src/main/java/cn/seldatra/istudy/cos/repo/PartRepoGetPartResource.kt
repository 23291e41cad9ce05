/*
 * Observer for the first value of a local LiveData. It decides whether to serve that value or
 * fetch from the network, and it publishes the outcome into the MediatorLiveData as a Resource. A
 * fetch first emits the local data as loading, then maps a single network response to success or
 * failed.
 */
package cn.seldatra.istudy.cos.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.data.Resource
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult
import app.data.ActionRequest

class PartRepoGetPartResource<T>(
    val result: MediatorLiveData<Resource<T>>,
    val source: LiveData<T>,
    val mapper: ActionRequest<T>,
    val responseSource: LiveData<ResponseResult<*>>
): Observer<T> {
    override fun onChanged(data: T) {
        result.removeSource(source)
        // A fetch happens when there is no real local source (AbsentLiveData) or when
        // mapper.shouldFetch returns true for the current data.
        if (source is AbsentLiveData<*> || mapper.shouldFetch.invoke(data)) {
            // 需要请求网络：先发出本地数据，再等待网络结果
            data?.let { result.value = Resource.loading(it) }

            // The responseSource is removed on its first emission, so exactly one response is
            // handled.
            result.addSource(responseSource){ response: ResponseResult<*> ->
                result.removeSource(responseSource)
                // On failure, the message is displayMessage if that is non-empty, otherwise
                // error.message. The payload is the mapped response when response.data is
                // non-null, otherwise the local data.
                if (response.isSuccess) {
                    result.value = Resource.success(mapper.mapResponseData(response))
                } else {
                    // 其他错误
                    result.value = Resource.failed(
                        response.code,
                        if (response.displayMessage.isNullOrEmpty()) response.error.message else response.displayMessage,
                        response.data?.let { mapper.mapResponseData(response) } ?: data
                    )
                }
            }
        } else {
            // No fetch needed: the source is re-attached so that every later local change is
            // published as success.
            result.addSource(source){ newData: T ->
                result.value = Resource.success(newData)
            }
        }
    }
}
