/*
 * Makes a LiveData builder scope mirror a mediator that holds lesson-list resources, via
 * emitSource.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.part.model.LessonItem

private suspend fun LiveDataScope<Resource<List<LessonItem>>>.emitMediatorSource(result: MediatorLiveData<Resource<List<LessonItem>>>) {
    this.emitSource(result)
}
