/*
 * Provides a LiveData that only ever holds null.
 */
package com.seldatra.android.framework.viewmodel

import androidx.lifecycle.LiveData

/**
 * A LiveData that holds null and never changes; repositories return it when there is no local
 * source, and the observers test for it with `is AbsentLiveData<*>` to go to the network instead.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        // postValue, so it can be built off the main thread too.
        postValue(null)
    }

    companion object {
        /**
         * Each call makes a new instance; the private constructor leaves this as the only way to
         * get one.
         */
        @JvmStatic
        fun <T> create(): LiveData<T> {
            return AbsentLiveData()
        }
    }
}
