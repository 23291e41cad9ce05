/*
 * emitSource makes the builder's LiveData follow the mediator until another source or value is
 * emitted or the block is cancelled.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData

/**
 * Forwards every value of the mediator into the scope.
 */
class ResultSourceEmitter<T>(private val result: MediatorLiveData<T>) : suspend LiveDataScope<T>.() -> Unit {

    override suspend fun invoke(scope: LiveDataScope<T>) {
        scope.emitSource(result)
    }
}
