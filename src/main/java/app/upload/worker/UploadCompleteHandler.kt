/*
 * Completion step for the non-image uploads that uploadNext sends as files on disk. A successful
 * response records an UploadedFile, whose url is keyPrefix plus the returned key and whose type is
 * the task type. It then either ends the run with a copy of all results or starts the next queued
 * task. Any other response, including a null one, resets the queue through notifyError.
 */
package app.upload.worker

import android.util.Log
import app.upload.callback.UploadCallback
import app.util.MessageUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import org.json.JSONObject

class UploadCompleteHandler(
    private val queue: UploadQueue,
    private val task: UploadTask,
    private val last: Boolean,
    private val callback: UploadCallback
): UpCompletionHandler {
    override fun complete(s: String?, responseInfo: ResponseInfo?, jsonObject: JSONObject?) {
        Log.d("UploadFileUtils", "key:" + s + " -- info:" + responseInfo + " -- reponse:" + jsonObject)
        if (responseInfo != null && responseInfo.isOK) {
            Log.d("UpLoadQnTask", MessageUtils.newBuilderFrom("").append(responseInfo.isOK).toString())
            val fileInfo = UploadedFile()
            // s is the key the SDK reports for the stored file; with keyPrefix "a/" and key
            // "k.aac", the url becomes "a/k.aac".
            val fullNamePath = StringBuilder().append(task.keyPrefix).append(s!!).toString()
            fileInfo.url = fullNamePath
            fileInfo.type = task.taskType
            queue.results.add(fileInfo)
            // last was fixed when uploadNext removed this task, so the run ends only after the
            // final task's upload succeeds. results is copied because a later reset clears it.
            if (last) {
                queue.busy = false
                callback.onSuccess(ArrayList(queue.results))
            } else {
                queue.uploadNext(callback)
            }
        } else {
            // Passes false for isPic so voice messages are used, and isServerError chooses between the
            // server-failure and timeout messages.
            queue.notifyError(false, responseInfo != null && responseInfo.isServerError, callback)
        }
    }
}
