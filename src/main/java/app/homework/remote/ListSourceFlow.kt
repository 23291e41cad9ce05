/*
 * Lets a liveData builder scope hand off to a held MediatorLiveData of comment-item resources by
 * calling emitSource, so the scope's LiveData follows that source.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.core.data.Resource
import homework.model.HomeWorkCommentItem

class ListSourceFlow(val result: MediatorLiveData<Resource<List<HomeWorkCommentItem?>?>?>) {

    suspend fun LiveDataScope<Resource<List<HomeWorkCommentItem?>?>?>.emitSourceOfResult() {
        emitSource(result)
    }

}
