/*
 * Logs the error code and calls the callback with null; the code itself is not passed on.
 */
package app.picker

import app.log2.Logger
import app.picker.listener.ImagePickCallback

/**
 * Tells a pick's callback that it ended without images.
 */
object PickerErrorDispatcher {
    fun dispatch(callback: ImagePickCallback, code: Int) {
        Logger.info("ImagePicker", "pick failed: $code")
        callback.onImagesPicked(null)
    }
}
