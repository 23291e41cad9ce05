/*
 * Builds a cache file and exposes it through the app's FileProvider as a content uri. It then
 * launches the camera's TakePicture contract for that uri and reports the file or an error to the
 * request's callback.
 */
package app.picker

import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.activity.ComponentActivity
import app.picker.data.PickerError
import com.seldatra.android.imagepicker.bean.ImageItem
import java.io.File

/**
 * Takes a photo with the device's camera into the cache (shared through the app's FileProvider)
 * and hands it to the request's callback.
 */
object CameraHelper {
    fun takePhoto(activity: ComponentActivity, name: String?, copyInDCIM: Boolean, request: CameraRequest) {
        // The "picker" folder is created if missing. Without a name the file is
        // "IMG_<millis>.jpg"; a given name is reused as is.
        val file = File(File(activity.cacheDir, "picker").apply { mkdirs() }, (name ?: "IMG_" + System.currentTimeMillis()) + ".jpg")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // lateinit lets the result lambda refer to the launcher it belongs to and unregister it
        // once the result arrives, so every photo registers afresh under the same key.
        lateinit var launcher: ActivityResultLauncher<android.net.Uri>
        launcher = activity.activityResultRegistry.register("picker_camera", ActivityResultContracts.TakePicture()) { taken ->
            launcher.unregister()
            // An empty file counts as failure even when the camera reports success.
            if (taken && file.length() > 0) {
                // When asked, the photo is also copied into the shared gallery; the callback still
                // gets the cache file's path.
                if (copyInDCIM) MediaStore.Images.Media.insertImage(activity.contentResolver, file.path, file.name, null)
                request.callback.onImagesPicked(arrayListOf(ImageItem(file.path, uri)))
            } else {
                PickerErrorDispatcher.dispatch(request.callback, PickerError.TAKE_PHOTO_FAILED.code)
            }
        }
        launcher.launch(uri)
    }
}
