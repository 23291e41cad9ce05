package app.picker

import androidx.activity.ComponentActivity
import app.core.picker.config.PickerSelectConfig
import app.core.picker.ui.PickerUiCallback
import app.picker.listener.ImagePickCallback

/**
 * A photo to take: the screen it is taken for, the picker's UI callback, the crop settings and the
 * callback that gets the photo.
 */
class CameraRequest(
    val activity: ComponentActivity,
    val pickerUi: PickerUiCallback,
    val config: PickerSelectConfig,
    val callback: ImagePickCallback
)
