/*
 * Observer of a boolean flag that reloads local data into the outer resource's result once the
 * flag fires, whatever its value. All three lateinit fields must be set before the first
 * onChanged, or reading them throws.
 */
package cn.seldatra.istudy.cos.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

class PartRepoGetPartResourceFlagObserver<T> : Observer<Boolean> {
    lateinit var result: ResponseResult<*>
    lateinit var outer: PartRepoGetPartResourceSourceObserver<T>
    lateinit var source: LiveData<Boolean>
    override fun onChanged(flag: Boolean) {
        // The flag source is detached first, so the reload runs only once.
        outer.resource.result.removeSource(source)
        // 不论保存结果如何，都重新加载本地数据
        val rd = outer.resource.mapper.requestLiveData()
        // With no real local store, the success value is mapped from the saved response in result.
        // Otherwise, every emission of the reloaded LiveData becomes a success.
        if (rd is AbsentLiveData<*>) {
            outer.resource.result.value = Resource.success(outer.resource.mapper.mapResponseData(result))
        } else {
            outer.resource.result.addSource(rd) { d ->
                outer.resource.result.value = Resource.success(d)
            }
        }
    }
}
