/*
 * Turns the avatar dialog's choices into permission requests: onSuccess asks for storage and
 * continues in GalleryPermissionCallback, and onFailure asks for the camera and continues in
 * CameraPermissionCallback. Both use code 1005, so each result is routed by its callback object.
 */
package cn.seldatra.istudy.mine.ui

import android.Manifest
import app.mine.listeners.BabyInfoDialogCallback
import app.util.Strings

class ImageSourceListener(val activity: EditBabyInfoActivity): BabyInfoDialogCallback {
    override fun onSuccess() {
        Strings.requestPermissions(
            activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            1005,
            GalleryPermissionCallback(this)
        )
    }

    override fun onFailure() {
        Strings.requestPermissions(
            activity,
            arrayOf(Manifest.permission.CAMERA ),
            1005,
            CameraPermissionCallback(this)
        )
    }
}
