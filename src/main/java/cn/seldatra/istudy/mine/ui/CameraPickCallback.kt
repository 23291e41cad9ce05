/*
 * Passes images returned by the camera flow to EditBabyInfoActivity.onAvatarPicked, reaching the
 * activity through the permission callback's ImageSourceListener.
 */
package cn.seldatra.istudy.mine.ui

import com.seldatra.android.imagepicker.bean.ImageItem
import app.picker.listener.ImagePickCallback

class CameraPickCallback(val cameraPermission: CameraPermissionCallback): ImagePickCallback {
    override fun onImagesPicked(items: ArrayList<ImageItem>?) {
        EditBabyInfoActivity.onAvatarPicked(cameraPermission.imageSourceListener.activity, items)
    }
}
