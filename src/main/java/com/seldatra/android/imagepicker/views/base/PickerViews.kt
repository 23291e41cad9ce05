package com.seldatra.android.imagepicker.views.base

import android.content.Context
import android.widget.FrameLayout

// The views the picker's screens are built of; PickerViewFactory makes them.

/** a cell of the image grid */
abstract class PickerItemView(context: Context?) : FrameLayout(context)

/** a row of the folder list */
abstract class PickerFolderItemView(context: Context?) : FrameLayout(context)

/** the title bar or the bottom bar of the grid */
abstract class PickerControllerView(context: Context?) : FrameLayout(context)

/** the bars over the preview */
abstract class PreviewControllerView(context: Context?) : FrameLayout(context)

/** the bars over the crop box */
abstract class SingleCropControllerView(context: Context?) : FrameLayout(context)
