/*
 * Passes images picked from the album to EditBabyInfoActivity.onAvatarPicked, reaching the
 * activity through the permission callback's ImageSourceListener.
 */
package cn.seldatra.istudy.mine.ui

import com.seldatra.android.imagepicker.bean.ImageItem
import app.picker.listener.ImagePickCallback

class GalleryPickCallback(val galleryPermission: GalleryPermissionCallback): ImagePickCallback {
    override fun onImagesPicked(items: ArrayList<ImageItem>?) {
        EditBabyInfoActivity.onAvatarPicked(galleryPermission.imageSourceListener.activity, items)
    }
}
