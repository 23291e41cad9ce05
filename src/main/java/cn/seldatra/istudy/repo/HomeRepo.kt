/*
 * Builds the home feed as a LiveData of Resource. An ActionRequest pairs the network fetch with a
 * mapper to cards. A MediatorLiveData collects what the loading source and the network observer
 * produce, and a liveData block hands that mediator on through emitResultSource.
 */
package cn.seldatra.istudy.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import app.data.ActionRequest
import app.data.Resource
import app.home.card.HomeItemVO
import app.home.repo.HomeItemMapper
import app.home.repo.emitAction
import app.home.repo.emitResultSource
import app.home.repo.fetchHomeList
import app.network.result.bean.HomePageResult
import app.util.MessageUtils
import com.seldatra.android.network.ResponseResult

/**
 * 首页的 Repo
 */
object HomeRepo {

    /**
     * The home feed (/inner4/study/homepage) as cards: loading first, then the cards, or the
     * failure with the server's message.
     */
    @Suppress("UNCHECKED_CAST")
    fun getHomeList(): LiveData<Resource<MutableList<HomeItemVO>>> {
        val result = MediatorLiveData<Any>()

        // The mapper is cast to the request's function type so the action can carry it, and
        // HomeItemMapper gets an empty map.
        val action = ActionRequest<ResponseResult<HomePageResult>>()
        action.request = { fetchHomeList() }
        action.mapper = { data: HomePageResult? ->
            HomeItemMapper(data, emptyMap()).toMutableList()
        } as (Nothing?) -> ResponseResult<HomePageResult>?

        // no local copy: the observer goes straight to the network source
        val dbSource = MessageUtils.startLoading(null, result, action) as LiveData<Any>
        // The fetch sits in a liveData builder, so emitAction runs only while something observes
        // this source; the observer added next is handed it together with the same action.
        val netSource = liveData<ResponseResult<HomePageResult>> { emitAction(action) } as LiveData<ResponseResult<*>>
        result.addSource(dbSource, NetworkResourceObserver<Any>(
            result, dbSource, action as ActionRequest<Any>, netSource))

        return liveData {
            emitResultSource(result as MediatorLiveData<Resource<List<HomeItemVO>>>)
        } as LiveData<Resource<MutableList<HomeItemVO>>>
    }
}
