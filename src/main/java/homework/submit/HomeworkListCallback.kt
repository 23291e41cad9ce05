/*
 * Posts both upload outcomes to the view model's uploadFailure: success as 200 with the whole
 * result list, and failure as 300 with the message or "".
 */
package homework.submit

import app.upload.callback.UploadCallback
import app.upload.worker.UploadedFile
import cn.seldatra.istudy.homework.viewmodel.SubmitHomeworkVM

internal class HomeworkListCallback(private val viewModel: SubmitHomeworkVM) : UploadCallback {
    override fun onSuccess(resultList: List<UploadedFile>) {
        viewModel.uploadFailure.postValue(Pair(200, resultList))
    }

    override fun onError(message: String?) {
        viewModel.uploadFailure.postValue(Pair(300, message ?: ""))
    }
}
