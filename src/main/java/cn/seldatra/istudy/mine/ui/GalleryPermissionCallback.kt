/*
 * Handles the storage permission result when choosing an avatar from the album. A denial shows a
 * tip about allowing storage access. A grant builds a picker config for one image only, with a 1:1
 * crop, images but no video, and a camera entry. It then starts MultiImagePickerActivity, whose
 * picks arrive through GalleryPickCallback.
 */
package cn.seldatra.istudy.mine.ui

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.cache.ScreenSize
import app.picker.PickerErrorDispatcher
import app.picker.data.MimeType
import app.picker.data.PickerError
import app.picker.data.config.MultiPickerConfig
import picker.ui.dialog.PickerUiImpl
import app.util.Strings
import cn.seldatra.istudy.mine.R
import com.seldatra.android.imagepicker.activity.multi.MultiImagePickerActivity

/**
 * 相册权限 可 回调
 */
class GalleryPermissionCallback (val imageSourceListener: ImageSourceListener): ActivityCompat.OnRequestPermissionsResultCallback {
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Strings.showPermissionTip(
                imageSourceListener.activity,
                imageSourceListener.activity.getString(R.string.cmm_alert_open_storage_permission)
            )
        } else {
            val activity = imageSourceListener.activity
            val callback = GalleryPickCallback(this)
            val mimeTypes = Strings.pickerMimeTypes()
            val pickerUi = PickerUiImpl()
            val config = MultiPickerConfig()
            config.setColumnCount(4)
            // An empty list from pickerMimeTypes is not applied, so the config keeps whatever list
            // it started with.
            if (mimeTypes.size != 0) {
                config.setMimeTypes(mimeTypes)
            }
            config.setShowCamera(true)
            config.setPreview(false)
            config.setCanPreviewVideo(false)
            config.setCropRectMargin(ScreenSize.dpToPx(30.0f))
            config.setCropStyle(1)
            config.setCropRatio(1, 1)
            config.setSaveInDCIM(true)
            config.setMaxCount(1)
            val excludedTypes = MimeType.excludedTypes()
            // Excluded types are removed after the list is set, so the final list can end up
            // empty.
            if (excludedTypes != null && config.mimeTypes != null) {
                config.mimeTypes.removeAll(excludedTypes)
            }
            config.setShowVideo(false)
            config.setShowImage(true)
            config.setVideoSinglePick(false)
            config.setSinglePickImageOrVideoType(false)
            config.setSelectMode(3)
            // Applies the 1:1 ratio again when the config reports a circular crop.
            if (config.isCircle()) {
                config.setCropRatio(1, 1)
            }
            // With no MIME types left, the picker is not opened. Instead the callback gets the
            // MIMETYPES_EMPTY error code and the user sees the picker's empty-type tip.
            if (config.mimeTypes != null && config.mimeTypes.size != 0) {
                MultiImagePickerActivity.start(activity, config, pickerUi, callback)
            } else {
                PickerErrorDispatcher.dispatch(callback, PickerError.MIMETYPES_EMPTY.code)
                pickerUi.showToast(
                    activity,
                    activity.getString(com.seldatra.android.imagepicker.R.string.picker_str_tip_mimeTypes_empty)
                )
            }
        }
    }
}
