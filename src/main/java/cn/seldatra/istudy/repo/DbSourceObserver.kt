/*
 * Reacts to a Boolean signal by swapping the result mediator's network source for a data source
 * built from the resource fetcher. When that source is absent, it posts the stored response
 * instead.
 */
package cn.seldatra.istudy.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

import app.util.MessageUtils
import app.util.StringUtils

internal class DbSourceObserver(
    var outerObserver: NetworkSourceHolder,
    var networkLiveData: LiveData<*>,
    var response: ResponseResult
) : Observer<Boolean> {
    override fun onChanged(s: Boolean) {
        // This runs first, so later network emissions stop reaching result once this step has run.
        outerObserver.outer.result.removeSource(networkLiveData)
        val source = StringUtils.fetchSource<Any>(outerObserver.outer.resourceFetcher)

        if (source is AbsentLiveData<*>) {
            MessageUtils.postTwoResults(response, "r",
                outerObserver.outer.resourceFetcher, response, "Resource.success(\n      \u2026                        )",
                outerObserver.outer.result)
        } else {
            outerObserver.outer.result.addSource(source, ParentObserver(this))
        }
    }
}
