/*
 * Lets a liveData builder scope pass a held MediatorLiveData of homework-group resources to
 * emitSource, so the scope's LiveData follows it.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import homework.model.HomeworkGroup

class MediatorSourceFlow(val result: MediatorLiveData<Resource<HomeworkGroup?>?>) {

    suspend fun LiveDataScope<Resource<HomeworkGroup?>?>.emitSourceOfResult() {
        emitSource(result)
    }

}
