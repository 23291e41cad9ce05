/*
 * Main-thread failure step for image uploads: clears the queue's tasks, results and busy flag,
 * then reports the localized compress-failure message.
 */
package app.upload.worker

import app.core.AppConfigHolder as AppRuntime
import app.upload.callback.UploadCallback
import com.seldatra.android.upload.R

class CompressFailRunnable(private val queue: UploadQueue, private val callback: UploadCallback): Runnable {
    override fun run() {
        queue.reset()
        val err = AppRuntime.app().getString(R.string.compress_picture_faild)
        callback.onError(err)
    }
}
