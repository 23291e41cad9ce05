/*
 * Reports the file upload's outcome to uploadResult: code 200 with the first uploaded file, or
 * code 300 with the error message.
 */
package app.recorder.upload

import app.upload.callback.UploadCallback
import app.upload.worker.UploadedFile
import com.seldatra.android.recorder.viewmodel.UploadViewModel

class UploadResultCallback(
    private val vm: UploadViewModel
): UploadCallback {

    override fun onSuccess(resultList: List<UploadedFile>) {
        // An empty result list throws IndexOutOfBoundsException here.
        vm.uploadResult.postValue(Pair(200, resultList[0]))
    }

    override fun onError(message: String?) {
        vm.uploadResult.postValue(Pair(300, message))
    }
}
