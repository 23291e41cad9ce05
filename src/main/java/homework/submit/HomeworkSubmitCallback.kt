/*
 * Handles the upload-info step for one homework file. A failure posts 100 with the message to
 * uploadState. A success enqueues the actual upload, whose result arrives through
 * HomeworkFirstItemCallback on the same uploadState.
 */
package homework.submit

import app.upload.model.UploadInfo
import app.upload.request.ResultCallback
import app.upload.worker.UploadTask
import cn.seldatra.istudy.homework.viewmodel.SubmitHomeworkVM
import app.homework.repo.model.HomeworkFile

internal class HomeworkSubmitCallback(
    private val vm: SubmitHomeworkVM, private val item: HomeworkFile
) : ResultCallback<UploadInfo> {

    override fun onFailure(code: Int, message: String?) {
        vm.uploadState.postValue(Pair(100, message ?: ""))
    }

    override fun onSuccess(result: UploadInfo) {
        val uf = UploadTask()
        uf.filePath = item.filePath
        uf.taskType = item.url
        // A missing token becomes "", and the returned host url becomes the key prefix of the
        // upload.
        uf.token = result.token ?: ""
        uf.keyPrefix = result.hostUrl
        vm.uploadManager.enqueue(uf, HomeworkFirstItemCallback(vm))
    }
}
