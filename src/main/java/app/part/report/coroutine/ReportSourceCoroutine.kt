/*
 * Makes the liveData builder mirror the given MediatorLiveData by emitting it as the builder's
 * source.
 */
package app.part.report.coroutine

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.part.model.IntHolder
import app.data.Resource

suspend fun LiveDataScope<Resource<IntHolder>>.reportSource(source: MediatorLiveData<Resource<IntHolder>>) {

    emitSource(source)
}
