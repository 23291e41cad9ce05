/*
 * Handles the upload-parameter response. On success it builds an UploadTask from the file path,
 * the name, and the returned token and host, then queues it on the view model's repository with
 * UploadResultCallback. On failure it posts code 100 with the message.
 */
package app.recorder.upload

import app.upload.request.ResultCallback
import app.upload.model.UploadInfo
import app.upload.worker.UploadTask
import com.seldatra.android.recorder.viewmodel.UploadViewModel

class UploadCallbackAdapter(
    private val vm: UploadViewModel,
    private val filePath: String,
    private val fileName: String
): ResultCallback<UploadInfo>  {

    override fun onSuccess(cr: UploadInfo) {
        val task = UploadTask()
        task.filePath = filePath
        // fileName is stored as the task type. The presenter passes an empty string.
        task.taskType = fileName
        // A null token is sent as an empty string.
        task.token = cr.token ?: ""
        task.keyPrefix = cr.hostUrl
        vm.repository.enqueue(
            task, UploadResultCallback(vm)
        )
    }

    override fun onFailure(code: Int, message: String?) {
        vm.uploadResult.postValue(Pair(100, message ?: ""))
    }
}
