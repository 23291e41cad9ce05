/*
 * Each 200 state writes its upload into the activity's submitData and moves the submit on. After
 * the recording, any chosen photos are uploaded next; otherwise, or after the photos,
 * postSubmitParams sends the homework. Any other code stops the chain, shows the content again and
 * toasts the message carried in the state.
 */
package app.homework.listener

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.upload.worker.UploadedFile
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

/**
 * Follows the uploads of a submit: [type] 0 is the recording (one file), 1 the photos (the whole
 * batch). 200 carries what was uploaded, 100 (no upload parameters) and 300 (upload failed) a
 * message. The recording goes first, then the photos, then the homework is pushed.
 */
class UploadStateObserver(private val type: Int, private val activity: UploadHomeworkActivity) :
    Observer<Pair<Int, Any>> {

    override fun onChanged(state: Pair<Int, Any>) {
        if (state.first != 200) {
            UploadHomeworkActivity.getHelper(activity).showContent()
            ToastUtils.showToast(state.second as String?)
            return
        }
        val vm = UploadHomeworkActivity.getSubmitVM(activity)
        if (type == 0) {
            activity.submitData.audioPath = (state.second as UploadedFile).url
            activity.submitData.duration = activity.mediaItem?.size
            // With photos chosen, the observer stops here and the submit waits for their upload;
            // with none, the recording alone is posted below.
            if (!activity.selectedImages.isNullOrEmpty()) {
                vm.uploadFiles(activity.selectedImages!!)
                return
            }
        } else {
            // Each UploadedFile is reduced to its url, keeping the upload order.
            @Suppress("UNCHECKED_CAST")
            activity.submitData.images = (state.second as List<UploadedFile>).map { it.url }
        }
        vm.postSubmitParams(activity.submitData)
    }
}
