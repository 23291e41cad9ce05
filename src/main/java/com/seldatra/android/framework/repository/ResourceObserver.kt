/*
 * Holds the MediatorLiveData that NewDataObserver and LetLambdaObserver write success Resources
 * to; its own onChanged ignores values.
 */
package com.seldatra.android.framework.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.data.Resource

/**
 * Observer
 *
 * 数据观察器
 */
class ResourceObserver<T>(val result: MediatorLiveData<Resource<T>>) : Observer<T?> {
    override fun onChanged(it: T?) {
    }
}
