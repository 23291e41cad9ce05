/*
 * Reacts to upload results for UploadHomeworkActivity, which is passed as an untyped target and
 * cast at use. Each result is a pair of a status code and a payload: 200 means success, 100 and
 * 300 mean failure, and other codes do nothing. A successful audio upload either submits the
 * homework or starts the image upload, and a successful image upload submits. The submission
 * therefore goes audio first, then images, then the submit call. Both failure paths restore the
 * content view, show a toast and log the failed submission.
 */
package unnamed

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity
import com.seldatra.android.upload.task.UploadResultBean
import core.functional.Pair2

/**
 * [act] 为 0 表示时音频上传结果
 * [act] 为 1 表示时图片上传结果
 * [target] 是 [UploadHomeworkActivity] 实例
 */
class UploadResultObserver<T : Any>(
    @JvmField val act: Int,
    @JvmField val target: Any
) : Observer<Pair2<Int, Any?>> {

    override fun onChanged(p: Pair2<Int, Any?>?) {
        // The act value picks the branch: 0 for audio, 1 for images, and anything else throws.
        when (act) {
            0 -> {  // 音频上传
                when (p!!.first) {
                    200 -> {  // 上传成功
                        (target as UploadHomeworkActivity).apply {
                            // On success the payload must be an UploadResultBean; its URL becomes
                            // the audio path, and the duration is taken from the media item's
                            // size.
                            val fileInfo = p.second as UploadResultBean
                            submitData.audioPath = fileInfo.url
                            submitData.duration = mediaItem!!.size
                            val list = selectedImages
                            // With no images selected the homework is submitted now; otherwise
                            // submission waits for the image upload result.
                            if (list == null || list.isEmpty()) {
                                mSubmitHomeworkVM.postSubmitParams(submitData)
                            } else {
                                mSubmitHomeworkVM.uploadFiles(list)
                            }
                        }
                    }
                    100, 300 -> {  // 上传失败
                        UploadHomeworkActivity.getHelper(target as UploadHomeworkActivity).showContent()
                        // A non-empty string payload is used as the message, so (100, "timeout")
                        // shows "timeout", while (300, "") or a non-string payload falls back to
                        // the generic upload failure text.
                        val errMsg = if (p.second is String &&
                            (p.second as String).isNotEmpty()
                        ) {
                            p.second as String
                        } else target.getString(R.string.cos_upload_homework_faild)
                        ToastUtils.showToast(errMsg)
                        // Logs the failure with the status code and the same message the user saw.
                        UploadHomeworkActivity.getSubmitVM(target).logSubmitResult(
                            target.moduleId, target.homeworkId, false, p.first, errMsg
                        )
                    }
                }
            }
            1 -> {  // 图片上传
                when (p!!.first) {
                    200 -> {  // 上传成功
                        (target as UploadHomeworkActivity).apply {
                            // The payload is a list of UploadResultBean; the image list is
                            // replaced by their URLs in order before submitting.
                            val list = p.second as List<UploadResultBean>
                            submitData.images = mutableListOf()
                            list.forEach {
                                submitData.images!!.add(it.url)
                            }
                            mSubmitHomeworkVM.postSubmitParams(submitData)
                        }
                    }
                    100, 300 -> {  // 上传失败
                        UploadHomeworkActivity.getHelper(target as UploadHomeworkActivity).showContent()
                        val errMsg = if (p.second is String &&
                            (p.second as String).isNotEmpty()
                        ) {
                            p.second as String
                        } else target.getString(R.string.cos_upload_homework_faild)
                        ToastUtils.showToast(errMsg)
                        UploadHomeworkActivity.getSubmitVM(target).logSubmitResult(
                            target.moduleId, target.homeworkId, false, p.first, errMsg
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
