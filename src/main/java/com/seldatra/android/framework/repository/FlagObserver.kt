/*
 * Observes a Boolean flag while holding a ResultObserver; onChanged ignores each value.
 */
package com.seldatra.android.framework.repository

import androidx.lifecycle.Observer

class FlagObserver<T>(val outer: ResultObserver<*, T>) : Observer<Boolean> {

    override fun onChanged(newFlagState: Boolean) {
    }
}
