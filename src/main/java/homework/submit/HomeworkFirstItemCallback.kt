/*
 * Turns an upload outcome into uploadState values: success posts 200 with only the first uploaded
 * file, and failure posts 300 with the message or "".
 */
package homework.submit

import app.upload.callback.UploadCallback
import app.upload.worker.UploadedFile
import cn.seldatra.istudy.homework.viewmodel.SubmitHomeworkVM

internal class HomeworkFirstItemCallback(private val viewModel: SubmitHomeworkVM): UploadCallback {
    override fun onSuccess(resultList: List<UploadedFile>) {
        viewModel.uploadState.postValue(Pair(200, resultList[0]))
    }

    override fun onError(message: String?) {
        viewModel.uploadState.postValue(Pair(300, message ?: ""))
    }
}
