/*
 * Handles the result of the camera permission request that ImageSourceListener starts. A denial
 * shows a tip asking the user to allow photo taking. A grant opens the camera through CameraHelper
 * with a square-crop single-picker config. The captured image comes back through
 * CameraPickCallback to EditBabyInfoActivity.onAvatarPicked.
 */
package cn.seldatra.istudy.mine.ui

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.cache.ScreenSize
import app.picker.CameraHelper
import app.picker.CameraRequest
import app.picker.data.config.SinglePickerConfig
import picker.ui.dialog.PickerUiImpl
import app.util.Strings
import cn.seldatra.istudy.mine.R

/**
 * 相机权限 可 回调
 */
class CameraPermissionCallback (val imageSourceListener: ImageSourceListener): ActivityCompat.OnRequestPermissionsResultCallback {
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is read, because this request asks for the camera permission
        // alone.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Strings.showPermissionTip(
                imageSourceListener.activity,
                imageSourceListener.activity.getString(R.string.cmm_alert_open_takephoto_permission)
            )
        } else {
            val activity = imageSourceListener.activity
            val callback = CameraPickCallback(this)
            val cropConfig = SinglePickerConfig()
            // The 1:1 ratio keeps the avatar square, and the crop margin is 30dp converted to
            // pixels for the current screen.
            cropConfig.setCropRatio(1, 1)
            cropConfig.setCropRectMargin(ScreenSize.dpToPx(30.0f))
            cropConfig.setSaveInDCIM(true)
            cropConfig.setCropStyle(1)
            val pickerUi = PickerUiImpl()
            CameraHelper.takePhoto(
                activity,
                null,
                false,
                CameraRequest(
                    activity,
                    pickerUi,
                    cropConfig,
                    callback
                )
            )
        }
    }
}
