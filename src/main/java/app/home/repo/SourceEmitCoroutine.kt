/*
 * Lets a live-data builder forward every value from the given mediator as its source.
 */
package app.home.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.home.card.HomeItemVO

suspend fun LiveDataScope<Resource<List<HomeItemVO>>>.emitResultSource(result: MediatorLiveData<Resource<List<HomeItemVO>>>) {
    emitSource(result)
}
