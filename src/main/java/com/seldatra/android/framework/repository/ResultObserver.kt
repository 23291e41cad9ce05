/*
 * Observes ResponseResult values while holding the ResourceObserver whose result LetLambdaObserver
 * sets; onChanged ignores each result.
 */
package com.seldatra.android.framework.repository

import androidx.lifecycle.Observer
import com.seldatra.android.network.ResponseResult

class ResultObserver<U, T>(val outer: ResourceObserver<T>) : Observer<ResponseResult<U>> {

    override fun onChanged(it: ResponseResult<U>) {
    }
}
