/*
 * Reacts to the first Boolean by removing sourceData from the outer mediator. It then sets success
 * of toResult(r) when toLiveData() is an AbsentLiveData, or else forwards that LiveData's values
 * as success.
 */
package cn.seldatra.istudy.course.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.data.Resource
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

class TimeTablePlanListResultObserver<T> : Observer<Boolean> {
    /**
     * All three fields are lateinit and must be assigned before onChanged; reading an unset one
     * throws UninitializedPropertyAccessException.
     */
    lateinit var outer: TimeTablePlanListResourceObserver<T>
    lateinit var sourceData: LiveData<Boolean>
    lateinit var r: ResponseResult<ModelServer<T>>

    override fun onChanged(isLoading: Boolean) {
        outer.mediator.removeSource(sourceData)
        val localData = outer.validator.toLiveData()
        if (localData is AbsentLiveData<*>) {
            outer.mediator.value = Resource.success(outer.validator.toResult(r))
        } else {
            outer.mediator.addSource(localData, TimeTablePlanListSourceForwarder(this))
        }
    }
}
