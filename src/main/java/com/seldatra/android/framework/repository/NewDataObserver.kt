/*
 * Sets each observed value, wrapped as a success Resource, directly on its ResourceObserver's
 * result LiveData.
 */
package com.seldatra.android.framework.repository

import androidx.lifecycle.Observer
import app.data.Resource

class NewDataObserver<T>(private val outer: ResourceObserver<T>) : Observer<T> {

    override fun onChanged(newData: T) {
        outer.result.value = Resource.success(newData)
    }
}
