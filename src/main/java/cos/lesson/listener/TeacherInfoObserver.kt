/*
 * Fills the teacher screen from an ExamInfo resource: key and type become the name and description
 * text, and name is loaded as the avatar. Depending on whether the WeChat package is installed,
 * either an add-WeChat button or a QR code image is shown. LOADING does nothing, and failures
 * surface only as toasts.
 */
package cos.lesson.listener

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.http.NetworkStatus as ConnectivityChecker
import app.cache.ToastUtils
import app.data.Resource
import app.exam.report.ExamInfo
import app.image.ImageRequest
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.TeacherInfoActivity
import com.google.android.material.imageview.ShapeableImageView

class TeacherInfoObserver<T>(private val activity: TeacherInfoActivity) : Observer<Resource<ExamInfo>?> {
    override fun onChanged(resource: Resource<ExamInfo>?) {
        // The !! makes a null resource throw.
        when (resource!!.status) {
            Resource.Status.SUCCESS -> {
                val teacherInfo = resource.data
                if (teacherInfo != null) {
                    activity.findViewById<TextView>(R.id.mTeacherNameTv).text = teacherInfo.key
                    activity.findViewById<TextView>(R.id.mTeacherDesTv).text = teacherInfo.type
                    // 是否安装微信
                    val wechatAvailable = activity.packageManager.getInstalledPackages(0)?.any {
                        it.packageName == "com.tencent.mm"
                    } == true
                    // 显示微信二维码或添加微信按钮
                    if (wechatAvailable) {
                        // With WeChat present, the button appears only when label is non-empty,
                        // with label kept in its tag.
                        if (teacherInfo.label.isNullOrEmpty()) {
                            activity.findViewById<AppCompatTextView>(R.id.mAddWechatBtn).visibility =
                                View.GONE
                        } else {
                            activity.findViewById<AppCompatTextView>(R.id.mAddWechatBtn).apply {
                                tag = teacherInfo.label
                                visibility = View.VISIBLE
                            }
                        }
                    } else {
                        activity.findViewById<Group>(R.id.mTeacherWeChatQRGroup).visibility =
                            View.VISIBLE
                        // A null path is replaced by an empty string before building the request,
                        // with the default avatar set as errorResId.
                        val path = teacherInfo.path ?: ""
                        ImageRequest.Builder(path).apply {
                            errorResId = R.drawable.ic_default_avatar
                            into(activity.findViewById<ImageView>(R.id.mTeacherWeChatQRImg))
                        }
                    }
                    // 头像
                    val headImage = teacherInfo.name ?: ""
                    // The avatar comes from the name field, which also becomes an empty string
                    // when null.
                    ImageRequest.Builder(headImage).apply {
                        errorResId = R.drawable.ic_default_avatar
                        into(activity.findViewById<ShapeableImageView>(R.id.mTeacherAvatarIv))
                    }
                } else {
                    // Success with null data is reported as a list-failure toast rather than left
                    // blank.
                    ToastUtils.showToast(R.string.cos_list_failed)
                }
            }

            Resource.Status.LOADING -> {}

            Resource.Status.FAILED -> {
                // When online, the resource's message is preferred; offline, the generic
                // network-failure text is always shown, even if the resource carries a message.
                if (ConnectivityChecker.isConnected()) {
                    ToastUtils.showToast(
                        if (resource.message.isNullOrEmpty()) activity.getString(R.string.cmm_network_failed) else resource.message
                    )
                } else {
                    ToastUtils.showToast(activity.getString(R.string.cmm_network_failed))
                }
            }
        }
    }
}
