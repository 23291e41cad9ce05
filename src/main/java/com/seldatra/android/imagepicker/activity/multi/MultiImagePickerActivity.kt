/*
 * Runs the system content picker and returns the chosen images as file paths. start registers a
 * one-shot result callback on the calling activity and launches this activity with the mime types
 * and maximum. This activity copies each chosen content into its cache and finishes with the
 * paths, which start turns into ImageItems or a cancel error.
 */
package com.seldatra.android.imagepicker.activity.multi

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.core.picker.ui.PickerUiCallback
import app.picker.PickerErrorDispatcher
import app.picker.data.PickerError
import app.picker.data.config.MultiPickerConfig
import app.picker.listener.ImagePickCallback
import com.seldatra.android.imagepicker.bean.ImageItem
import java.io.File

/**
 * The gallery pick: the device's own picker (ACTION_GET_CONTENT with the config's types) chooses
 * the images, which come back as files, each with its path and file uri (a picked content is
 * copied into the cache first).
 */
class MultiImagePickerActivity : ComponentActivity() {
    private val pick = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Several picks arrive in clipData and a single one in data; with no data at all the list
        // is empty, so the result is cancelled.
        val uris = if (data?.clipData != null) List(data.clipData!!.itemCount) { data.clipData!!.getItemAt(it).uri }
            else listOfNotNull(data?.data)
        // Uris that cannot be opened are skipped, so the list can be shorter than what was picked.
        val paths = ArrayList(uris.mapNotNull { toPath(it) })
        setResult(if (paths.isEmpty()) RESULT_CANCELED else RESULT_OK, Intent().putStringArrayListExtra(EXTRA_PATHS, paths))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker is launched only on first creation, so a recreated activity does not open a
        // second one.
        if (savedInstanceState == null) {
            pick.launch(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, intent.getStringArrayExtra(EXTRA_TYPES))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX, 1) > 1))
        }
    }

    private fun toPath(uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val file = File(cacheDir, "picked_" + System.nanoTime())
        val input = contentResolver.openInputStream(uri) ?: return null
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        return file.path
    }

    companion object {
        private const val EXTRA_TYPES = "picker_mime_types"
        private const val EXTRA_MAX = "picker_max_count"
        private const val EXTRA_PATHS = "picker_paths"

        /**
         * Picks up to the config's count of images of its types for [activity]; [callback] gets
         * them, or null when nothing was picked.
         */
        @JvmStatic
        fun start(activity: ComponentActivity, config: MultiPickerConfig, ui: PickerUiCallback, callback: ImagePickCallback) {
            val intent = Intent(activity, MultiImagePickerActivity::class.java)
                .putExtra(EXTRA_TYPES, config.mimeTypes.map { it.mimeType }.toTypedArray())
                .putExtra(EXTRA_MAX, config.maxCount)
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The key is fixed on the caller's registry; the callback unregisters itself on its
            // first result, which is why the launcher is declared lateinit before it is assigned.
            launcher = activity.activityResultRegistry.register("picker_multi", ActivityResultContracts.StartActivityForResult()) { result ->
                launcher.unregister()
                val paths = result.data?.getStringArrayListExtra(EXTRA_PATHS)
                // A result that is not OK, or an empty list, is reported as CANCEL through
                // PickerErrorDispatcher, and onImagesPicked is not called.
                if (result.resultCode != Activity.RESULT_OK || paths.isNullOrEmpty()) {
                    PickerErrorDispatcher.dispatch(callback, PickerError.CANCEL.code)
                    return@register
                }
                // Nothing above caps the count: with a maximum of 3 and 5 picked, the toast shows
                // and only the first 3 paths become ImageItems with file uris.
                if (paths.size > config.maxCount) ui.showMaxSelectedToast(activity, config.maxCount)
                callback.onImagesPicked(ArrayList(paths.take(config.maxCount).map { ImageItem(it, Uri.fromFile(File(it))) }))
            }
            launcher.launch(intent)
        }
    }
}
