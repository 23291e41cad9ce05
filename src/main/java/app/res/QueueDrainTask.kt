/*
 * A suspend block as a class: running it in a coroutine scope calls ResFetcher.start with the
 * optional finish callback.
 */
package app.res

import kotlinx.coroutines.CoroutineScope

/**
 * Downloads every queued resource (ResFetcher's pending queue), then reports to [onFinish].
 */
class QueueDrainTask(private val onFinish: ((Int) -> Unit)?) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ResFetcher.start(onFinish)
    }
}
