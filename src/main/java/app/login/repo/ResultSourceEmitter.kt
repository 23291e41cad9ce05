/*
 * Makes the LiveData scope forward every value of the given MediatorLiveData, replacing any source
 * added earlier by emitSource.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.login.model.UserProfile

suspend fun LiveDataScope<Resource<UserProfile>>.resultSourceEmitter(result: MediatorLiveData<Resource<UserProfile>>) {
    emitSource(result)
}
