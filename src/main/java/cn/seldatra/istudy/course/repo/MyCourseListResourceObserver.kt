/*
 * Feeds a MediatorLiveData of Resource from a local source, going to the network when needed. When
 * the local source emits, onChanged detaches it and then takes one of two paths. Either it posts
 * loading and waits for a single network response, or it reattaches the local source so that each
 * later value is posted as success.
 */
package cn.seldatra.istudy.course.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.data.ActionRequest
import app.data.Resource
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

class MyCourseListResourceObserver<T>(
    val mediator: MediatorLiveData<Resource<T>>,
    val localSource: LiveData<T>,
    val validator: ActionRequest<T>,
    val networkSource: LiveData<ResponseResult<ModelServer<T>>>
) : Observer<T> {
    override fun onChanged(data: T) {
        // 移除本地数据源
        mediator.removeSource(localSource)
        // 检查数据是否可用: 如果数据不可用则网络获取新数据, 否则展示本地数据
        if (localSource is AbsentLiveData<*> || validator.shouldFetch(data)) {
            data?.let {
                // This is skipped when data is null, so the mediator keeps its previous value
                // until the response arrives.
                mediator.value = Resource.loading(data)
            }
            // 网络请求
            mediator.addSource(networkSource) { response ->
                mediator.removeSource(networkSource)
                if (response.isSuccess) {
                    mediator.value = Resource.success(validator.toResult(response))
                } else {
                    // A null or empty displayMessage falls back to error.message; for example, ""
                    // yields error.message. The payload is converted from the response only when
                    // response.data is non-null; otherwise the local data is kept.
                    mediator.value = Resource.failed(
                        response.code,
                        response.displayMessage.takeIf { !it.isNullOrEmpty() } ?: response.error.message,
                        response.data?.let { validator.toResult(response) } ?: data
                    )
                }
            }
        } else {
            mediator.addSource(localSource) { newData ->
                mediator.value = Resource.success(newData)
            }
        }
    }
}
