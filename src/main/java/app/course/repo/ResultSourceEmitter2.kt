/*
 * Makes an untyped LiveData builder scope follow the given mediator.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData

private suspend fun LiveDataScope<Any?>.emitResultSource(result: MediatorLiveData<Any?>) {
    this.emitSource(result)
}
