/*
 * Waits for the first value of the stored data source, then decides whether to load from the
 * network or keep serving stored data, feeding either outcome into one MediatorLiveData. Network
 * responses become success or failure posts, and a failure carries the response's extracted data
 * or, lacking it, the stored value.
 */
package cn.seldatra.istudy.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult

import app.data.ActionRequest
import app.util.MessageUtils
import app.util.StringUtils

internal class NetworkResourceObserver<T>(
    val result: MediatorLiveData<Any>,
    val dbSource: LiveData<Any>,
    val resourceFetcher: ActionRequest<Any>,
    val networkSource: LiveData<ResponseResult<*>>
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // MediatorLiveData rejects re-adding a source with a different observer, so dbSource must
        // be removed before the else branch adds it again.
        result.removeSource(dbSource)

        if (dbSource is AbsentLiveData<*> || resourceFetcher.shouldFetch.invoke(data)) {
            if (data != null) {
                MessageUtils.postSuccess(data, "Resource.loading(data)", result)
            }
            result.addSource(networkSource) { r ->
                if (MessageUtils.isSuccessResponse(result, networkSource, r, "r")) {
                    // success
                    MessageUtils.postResponseSuccess(resourceFetcher, r, "Resource.success(\n      \u2026                        )", result)
                } else {
                    // failed
                    val msg =
                        if (!r.displayMessage.isNullOrEmpty()) r.displayMessage else r.error.message
                    var extraData: Any? =
                        if (r.data == null) null else StringUtils.extractData(resourceFetcher, r)

                    // Falls back to the stored value so that a failure still carries data.
                    if (extraData == null) extraData = data
                    MessageUtils.postFailed(r.code, msg, extraData, "Resource.failed(\n       \u2026               } ?: data)", result)
                }
            }
        } else {
            // serve the cached data without fetching
            result.addSource(dbSource) { newData ->
                MessageUtils.postObjectData(newData, "Resource.success(newData)", result)
            }
        }
    }
}
