/*
 * Builds the LiveData for one part. A single ActionRequest carries the request and the mapper. A
 * mediator is fed by the loading source that startLoading returns. The caller gets a builder
 * LiveData drawn from that mediator.
 */
package cn.seldatra.istudy.cos.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import app.data.ActionRequest
import app.data.Resource
import app.part.model.PartBase
import app.util.MessageUtils
import cn.seldatra.istudy.cos.repo.api.result.PartResult
import com.seldatra.android.network.ResponseResult
import part.repo.PartResultMapper
import part.repo.emitMediatorSource
import part.repo.emitPartResult
import part.repo.fetchPart

/**
 * 环节的 Repo: a part (/inner4/study/module) starts at loading, then holds the part its md_type
 * makes or the failure.
 */
@Suppress("UNCHECKED_CAST")
object PartRepo {

    fun getPart(partId: String): LiveData<Resource<PartBase>> {
        val result = MediatorLiveData<Resource<PartBase>>()
        val action = ActionRequest<ResponseResult<PartResult>>()
        // The lambda captures partId, so a different part needs a fresh call to getPart.
        action.request = { fetchPart(partId) }
        action.mapper = PartResultMapper as (Nothing?) -> ResponseResult<PartResult>?
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<PartBase>
        val netSource = liveData { emitPartResult(action) } as LiveData<ResponseResult<*>>
        // Only the loading source is added to the mediator here; the network source is handed to
        // the observer together with the same mediator and action.
        result.addSource(dbSource, PartRepoGetPartResource(result, dbSource, action as ActionRequest<PartBase>, netSource))
        return liveData { emitMediatorSource(result) }
    }
}
