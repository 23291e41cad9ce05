/*
 * Each call starts the block in a new scope on the IO dispatcher; the scope is not kept, so the
 * returned Job is the only handle to cancel it.
 */
package app.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs work that follows a change of the user's info off the main thread (BindMobileActivity's
 * back).
 */
object UserInfoChangedCoroutine {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return CoroutineScope(Dispatchers.IO).launch(block = block)
    }
}
