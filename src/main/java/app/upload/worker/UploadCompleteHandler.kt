package app.upload.worker

import android.util.Log
import app.upload.callback.UploadCallback
import app.util.MessageUtils
import g.r.a.c.n
import g.r.a.d.i
import org.json.JSONObject

/**
 * Completion listener for non-image uploads; it reports voice-specific errors.
 */
class UploadCompleteHandler(
    private val queue: UploadQueue,
    private val task: UploadTask,
    private val last: Boolean,
    private val callback: UploadCallback
): i {
    override fun a(s: String?, responseInfo: n?, jsonObject: JSONObject?) {
        Log.d("UploadFileUtils", "key:" + s + " -- info:" + responseInfo + " -- reponse:" + jsonObject)
        if (responseInfo != null && responseInfo.f()) {
            Log.d("UpLoadQnTask", MessageUtils.newBuilderFrom("").append(responseInfo.f()).toString())
            val fileInfo = UploadedFile()
            // The stored url is keyPrefix plus the returned key; a null prefix is appended as the
            // text "null".
            val fullNamePath = StringBuilder().append(task.keyPrefix).append(s!!).toString()
            fileInfo.url = fullNamePath
            fileInfo.type = task.taskType
            // Results accumulate on the shared queue until the last task finishes.
            queue.results.add(fileInfo)
            if (last) {
                queue.busy = false
                callback.onSuccess(queue.results)
            } else {
                queue.uploadNext(callback)
            }
        } else {
            // Passes false for isPic so voice messages are used, and g() chooses between the
            // server-failure and timeout messages.
            queue.notifyError(false, responseInfo != null && responseInfo.g(), callback)
        }
    }
}
