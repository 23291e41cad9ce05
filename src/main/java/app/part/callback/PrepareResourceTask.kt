/*
 * Queues every resource a part references for download and starts one queue-draining coroutine
 * unless the fetcher is already busy.
 */
package app.part.callback

import app.log2.Logger
import app.part.model.PartBase
import app.res.QueueDrainTask
import app.res.ResFetcher
import app.util.Strings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
fun prepareResource(data: PartBase) {
    val TAG = "xxxxx"
    Logger.info(TAG, "resource, prepare, start")
    val set = LinkedHashSet<String>()
    Strings.collectResources(set, data)
    Logger.info(TAG, "resource, filterRes size=${set.size}")
    // Items join the shared pending queue before the busy check, so a call that finds the fetcher
    // busy still leaves them queued.
    ResFetcher.pendingQueue.addAll(set)
    val onFinish = ResourceDoneCallback
    // Locking on ResFetcher makes the check-and-set of busy atomic between callers of this
    // function, so two concurrent calls cannot both launch a drain task.
    synchronized(ResFetcher) {
        if (ResFetcher.busy) {
            onFinish.invoke(0)
        } else {
            ResFetcher.busy = true
            GlobalScope.launch(block = QueueDrainTask(onFinish))
        }
    }
}

private object ResourceDoneCallback : (Int) -> Unit {

    override fun invoke(p1: Int) {
        // do nothing
    }
}
