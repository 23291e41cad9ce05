/*
 * An extension for the repos' mediators. The source is removed whether the reply succeeded or
 * failed, and the return value is simply result.isSuccess.
 */
package cn.seldatra.istudy.lesson.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.seldatra.android.network.ResponseResult

/**
 * Detaches the network source (one reply is handled once) and tells whether the reply succeeded.
 */
fun MediatorLiveData<*>.removeSourceAndCheckResult(source: LiveData<*>, result: ResponseResult<*>): Boolean {
    removeSource(source)
    return result.isSuccess
}
