/*
 * A subclass must supply the grid item, folder item, bottom bar and title bar views, each built
 * for the given Context. The preview and single-crop controllers are optional and default to null,
 * and only getSingleCropControllerView accepts a null Context. PickerViewConfig.viewFactory holds
 * the instance.
 */
package app.core.picker.view

import android.content.Context
import com.seldatra.android.imagepicker.views.base.PickerControllerView
import com.seldatra.android.imagepicker.views.base.PickerFolderItemView
import com.seldatra.android.imagepicker.views.base.PickerItemView
import com.seldatra.android.imagepicker.views.base.PreviewControllerView
import com.seldatra.android.imagepicker.views.base.SingleCropControllerView

/**
 * Makes the views of the picker's screens: grid items, folder items, bars and controllers.
 */
abstract class PickerViewFactory {
    abstract fun getItemView(context: Context): PickerItemView

    abstract fun getFolderItemView(context: Context): PickerFolderItemView

    abstract fun getBottomBar(context: Context): PickerControllerView

    abstract fun getTitleBar(context: Context): PickerControllerView

    open fun getPreviewControllerView(context: Context): PreviewControllerView? = null

    open fun getSingleCropControllerView(context: Context?): SingleCropControllerView? = null
}
