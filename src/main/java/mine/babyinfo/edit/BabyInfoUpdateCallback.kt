/*
 * The id and name passed in become the task's filePath and taskType, and the upload info supplies
 * its token and keyPrefix. The upload's own outcome is then reported by BabyListCallback on the
 * same viewModel.
 */
package mine.babyinfo.edit

import app.upload.UploadManager
import app.upload.model.UploadInfo
import app.upload.request.ResultCallback
import app.upload.worker.UploadTask
import cn.seldatra.istudy.mine.viewmodel.EditBabyInfoViewModel

/**
 * 获取上传信息后的回调
 * 成功时创建上传任务并交给 repository 上传, 失败时发出错误码 100
 */
class BabyInfoUpdateCallback(
    private val viewModel: EditBabyInfoViewModel,
    private val babyId: String ,
    private val babyName: String,
    private val repository: UploadManager
) : ResultCallback<UploadInfo> {

    override fun onSuccess(response: UploadInfo) {
        val upInfo: UploadInfo = response as UploadInfo
        val task = UploadTask()
        task.filePath = babyId
        task.taskType = babyName
        // A null token becomes an empty string, while hostUrl is passed on even when null.
        task.token = upInfo.token ?: ""
        task.keyPrefix = upInfo.hostUrl

        // Codes 100, 200 and 300 all arrive on the one saveResult LiveData, so a single observer
        // sees every stage.
        repository.enqueue(task, BabyListCallback(viewModel))

    }

    override fun onFailure(errorCode: Int, msg: String?) {
        viewModel.saveResult.postValue(Pair(100, msg ?: ""))

    }

}
