/*
 * CameraHelper calls it with a one-item list, and PickerErrorDispatcher calls it with null.
 */
package app.picker.listener

import com.seldatra.android.imagepicker.bean.ImageItem

/**
 * Receives the images the user took or picked; null when the pick failed or was cancelled.
 */
interface ImagePickCallback {
    fun onImagesPicked(items: ArrayList<ImageItem>?)
}
