/*
 * The picker leaves every app-specific choice to this interface: dialogs, toasts, image loading,
 * its look through createConfig, and vetoes on whole selections or single items. Activity and
 * Context arguments are nullable, so implementations have to cope with no screen being present.
 */
package app.core.picker.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.core.picker.config.PickerSelectConfig
import app.core.picker.host.ImagePickResult
import app.core.picker.host.PickerHost
import app.core.picker.host.PickerOperation
import app.core.picker.view.PickerViewConfig
import com.seldatra.android.imagepicker.adapter.PickerItemAdapter
import com.seldatra.android.imagepicker.bean.ImageItem

/**
 * What the app decides for the picker: its dialogs, toasts, look, image loading and which picks to
 * block.
 */
interface PickerUiCallback {
    fun showUpdateDialog(activity: Activity?, selectedList: ArrayList<ImageItem>): Boolean

    fun shouldBlockSelect(activity: Activity?, selectedList: ArrayList<ImageItem>, selectConfig: PickerSelectConfig): Boolean

    /**
     * The dialog comes back as a DialogInterface, so the caller can dismiss or cancel it without
     * knowing its concrete class.
     */
    fun showLoadingDialog(activity: Activity?, operation: PickerOperation?): DialogInterface

    fun createConfig(context: Context?): PickerViewConfig

    /**
     * Receives the full context of one item's toggle: the item, the current and full image lists,
     * the config, the grid adapter, the checked flag and the pick's result target, which may be
     * null.
     */
    fun shouldBlockItem(
        activity: Activity?,
        imageItem: ImageItem,
        selectImageList: ArrayList<ImageItem>,
        allSetImageList: ArrayList<ImageItem>,
        selectConfig: PickerSelectConfig,
        adapter: PickerItemAdapter,
        checked: Boolean,
        pickResult: ImagePickResult?
    ): Boolean

    fun loadImage(view: View, item: ImageItem, size: Int, sized: Boolean)

    fun showTakePhotoDialog(activity: Activity?, host: PickerHost?): Boolean

    fun showToast(context: Context?, msg: String)

    fun showMaxSelectedToast(context: Context?, count: Int)
}
