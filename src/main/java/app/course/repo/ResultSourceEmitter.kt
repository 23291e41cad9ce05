/*
 * Generic form of the source emitters: it mirrors any mediator's values into this scope.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData

internal suspend fun <T> LiveDataScope<T>.emitResultSource(result: MediatorLiveData<T>) {
    emitSource(result)
}
