/*
 * Holds one upload run's pending tasks, collected results and busy flag, and starts tasks one at a
 * time. uploadNext takes the head task and records whether it is the last. Images go to
 * ImageCompressTask on the disk I/O executor, while other types upload directly as files. Their
 * completion handlers either call uploadNext again or finish the run. notifyError and reset clear
 * all three pieces of state, so any failure abandons the remaining tasks.
 */
package app.upload.worker

import app.core.AppConfigHolder as AppRuntime
import app.core.AppExecutors.ThreadExecutor
import app.upload.callback.UploadCallback
import com.seldatra.android.upload.R
import java.io.File
import java.util.UUID

class UploadQueue {
    /**
     * Pending tasks in upload order; uploadNext removes them from the front.
     */
    val taskList: ArrayList<UploadTask> = arrayListOf()
    /**
     * Results appended by completion handlers in the order uploads succeed; reset clears this
     * list.
     */
    val results: ArrayList<UploadedFile> = arrayListOf()
    /**
     * Set when uploadNext starts a task, and cleared when the run finishes, fails, or finds the
     * list empty. UploadManager refuses new work while it is set.
     */
    var busy = false

    /**
     * Resets first, so the remaining tasks are dropped even when the callback is null. The message
     * is chosen from the picture or voice strings, and within those from the server-failure or
     * timeout string.
     */
    fun notifyError(isPic: Boolean, isServerError: Boolean, callback: UploadCallback?) {
        reset()
        if (isPic) {
            if (isServerError) {
                if (callback != null) {
                    val err = AppRuntime.app().getString(R.string.upload_picture_server_faild)
                    callback.onError(err)
                }
            } else {
                if (callback != null) {
                    val err = AppRuntime.app().getString(R.string.upload_picture_server_timeout)
                    callback.onError(err)
                }
            }
        } else {
            if (isServerError) {
                if (callback != null) {
                    val err = AppRuntime.app().getString(R.string.upload_voice_server_faild)
                    callback.onError(err)
                }
            } else {
                if (callback != null) {
                    val err = AppRuntime.app().getString(R.string.upload_voice_server_timeout)
                    callback.onError(err)
                }
            }
        }
    }

    fun reset() {
        if (!taskList.isEmpty()) {
            taskList.clear()
        }
        if (!results.isEmpty()) {
            results.clear()
        }
        busy = false
    }

    /**
     * 生成一个文件key
     */
    fun generateFileKey(): String {
        val key = UUID.randomUUID().toString()
        // Keeps the UUID's five hex groups and drops the four hyphens at indexes 8, 13, 18 and 23,
        // turning 36 characters into 32.
        val keySb = StringBuilder().append(key.substring(0, 8))
            .append(key.substring(9, 13))
            .append(key.substring(14, 18))
            .append(key.substring(19, 23))
            .append(key.substring(24))
        return keySb.toString()
    }

    /**
     * Each call starts at most one upload; the next call comes from that upload's completion
     * handler.
     */
    fun uploadNext(onUpLoadCallback: UploadCallback) {
        if (taskList.isEmpty()) {
            busy = false
            return
        }
        val task = taskList.removeAt(0)
        // isLast is read after the removal, so a single queued task counts as its own last task.
        val isLast = taskList.isEmpty()
        busy = true

        // Only taskType "img" is compressed; every other type is uploaded as the file on disk
        // under a .aac key.
        if (task.taskType == "img") {
            var png = false
            val index = task.filePath.lastIndexOf(".")
            if (index >= 0) {
                val fileName = task.filePath.substring(index + 1)
                // The extension check ignores case: "photo.PNG" gives png, while "photo" with no
                // dot or "photo.jpeg" falls back to .jpg.
                png = "PNG".equals(fileName, true)
            }
            val key = StringBuilder().append(generateFileKey()).append(if (png) ".png" else ".jpg").toString()
            val ioExecutor = ThreadExecutor.getDiskIoExecutor()
            // 压缩图片
            ioExecutor.execute(ImageCompressTask(
                this, task, png, key, isLast, onUpLoadCallback
            ))
        } else {
            val key = StringBuilder().append(generateFileKey()).append(".aac").toString()
            val uploader = com.qiniu.android.storage.UploadManager()
            val path = task.filePath
            val token = task.token
            val completionListener = UploadCompleteHandler(this, task, isLast, onUpLoadCallback)
            val files = File(path)
            // The file at filePath is handed to the SDK directly, and UploadCompleteHandler
            // reports the result on completion.
            uploader.put(files, key, token, completionListener, null)
        }
    }
}
