/*
 * Holds the lambdas an emitter runs for one request. request is delegated to block, so assigning
 * either one sets both. toResult is the single mapping path: loadResource, mapResponseData and
 * transform just call it, and requestLiveData calls toLiveData, which always gives an
 * AbsentLiveData. isCacheValid casts its argument to T and hands it to shouldFetch.
 */
package app.data

import androidx.lifecycle.LiveData
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

/**
 * One cache-then-network request: [block] (also set as [request]) or [fetcher] makes the call,
 * [shouldFetch] says whether the local data is fetched again, and [mapper] turns the response data
 * into T.
 */
class ActionRequest<T> {

    /** the call; emitters emit its result when it is not null */
    var block: (suspend () -> T?)? = null

    /** the same call as [block] */
    var request: (suspend () -> T?)? by ::block

    /** the call whose response [mapper] turns into T */
    var fetcher: (suspend () -> ResponseResult<*>?)? = null

    /** turns the response data into T; without it the response data is T itself */
    var mapper: ((Nothing?) -> T?)? = null

    /** true when the local data must be fetched again; by default it always is */
    var shouldFetch: (T?) -> Boolean = { true }

    /** same as [shouldFetch]: true sends the request */
    @Suppress("UNCHECKED_CAST")
    fun isCacheValid(data: Any?): Boolean = shouldFetch(data as T?)

    /** the response data through [mapper] */
    @Suppress("UNCHECKED_CAST")
    fun toResult(response: ResponseResult<*>): T? {
        // mapper is typed to take Nothing?, so it is cast to take Any? before the call; with no
        // mapper, the data itself is cast to T. Both casts are unchecked, so a wrong T surfaces
        // only where the value is used.
        val map = mapper as ((Any?) -> T?)? ?: return response.data as T?
        return map(response.data)
    }

    fun loadResource(response: ResponseResult<*>): T? = toResult(response)

    fun mapResponseData(response: ResponseResult<*>): T? = toResult(response)

    fun transform(response: ResponseResult<*>): T? = toResult(response)

    /** the local data; there is none, so callers take the response instead */
    fun toLiveData(): LiveData<T> = AbsentLiveData.create()

    fun requestLiveData(): LiveData<T> = toLiveData()
}
