/*
 * Forwards every value of the given MediatorLiveData into a liveData builder's scope by
 * registering it as that scope's source.
 */
package app.mine.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData

class MediatorSourceEmitter(private val result: MediatorLiveData<Any?>) : suspend (LiveDataScope<Any?>) -> Unit {

    override suspend fun invoke(liveDataScope: LiveDataScope<Any?>) {
        liveDataScope.emitSource(result)
    }
}
