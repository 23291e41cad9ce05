/*
 * Starts a one-task upload run on a lazily created UploadQueue. While an earlier run is still
 * busy, the request is silently ignored.
 */
package app.upload

import app.upload.callback.UploadCallback
import app.upload.worker.UploadQueue
import app.upload.worker.UploadTask

class UploadManager {
    val queue: UploadQueue by lazy { UploadQueue() }

    fun enqueue(info: UploadTask, callback: UploadCallback) {
        if (queue.busy) {
            return
        }
        queue.reset()
        queue.taskList.add(info)
        queue.uploadNext(callback)
    }
}
