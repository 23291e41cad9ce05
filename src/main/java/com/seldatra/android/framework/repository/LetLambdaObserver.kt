/*
 * Sets each observed value, wrapped as a success Resource, on the MediatorLiveData reached through
 * FlagObserver, ResultObserver and ResourceObserver.
 */
package com.seldatra.android.framework.repository

import androidx.lifecycle.Observer
import app.data.Resource

class LetLambdaObserver<T>(private val outer: FlagObserver<T>) : Observer<T> {

    override fun onChanged(newData: T) {
        outer.outer.outer.result.value = Resource.success(newData)
    }
}
