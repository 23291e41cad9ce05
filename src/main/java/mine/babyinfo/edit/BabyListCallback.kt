/*
 * The second step of the save flow that BabyInfoUpdateCallback starts, reporting the finished
 * upload.
 */
package mine.babyinfo.edit

import app.upload.callback.UploadCallback
import app.upload.worker.UploadedFile
import cn.seldatra.istudy.mine.viewmodel.EditBabyInfoViewModel

/**
 * 上传结果的回调, 成功发出码 200 和文件地址, 失败发出码 300
 */
class BabyListCallback(private val viewModel: EditBabyInfoViewModel) : UploadCallback {
    override fun onSuccess(uploadedFiles: List<UploadedFile>) {
        // Only the first uploaded file counts; an empty list still posts 200, with a null url.
        val babyInfo = uploadedFiles.firstOrNull()
        viewModel.saveResult.postValue(Pair(200, babyInfo?.url))
    }

    override fun onError(e: String?) {
        viewModel.saveResult.postValue(Pair(300, e))
    }

}
