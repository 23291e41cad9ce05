/*
 * Inside a liveData builder, hands observers over to an existing MediatorLiveData so its
 * Resource<PartBase> values are emitted.
 */
package part.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.part.model.PartBase

suspend fun LiveDataScope<Resource<PartBase>>.emitMediatorSource(fetchResult: MediatorLiveData<Resource<PartBase>>) {
    emitSource(fetchResult)
}
