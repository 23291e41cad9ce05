/*
 * Declares the WeChat-style picker views. Each is a concrete subclass of one base view and only
 * passes its context on, so none adds layout or behaviour here.
 */
package com.seldatra.android.imagepicker.views.wx

import android.content.Context
import com.seldatra.android.imagepicker.views.base.PickerControllerView
import com.seldatra.android.imagepicker.views.base.PickerFolderItemView
import com.seldatra.android.imagepicker.views.base.PickerItemView
import com.seldatra.android.imagepicker.views.base.PreviewControllerView
import com.seldatra.android.imagepicker.views.base.SingleCropControllerView

// The WeChat-style views of the picker.

class WXItemView(context: Context?) : PickerItemView(context)

class WXFolderItemView(context: Context?) : PickerFolderItemView(context)

/**
 * The bottom bar and the title bar share PickerControllerView as their base.
 */
class WXBottomBar(context: Context?) : PickerControllerView(context)

class WXTitleBar(context: Context?) : PickerControllerView(context)

class WXPreviewControllerView(context: Context?) : PreviewControllerView(context)

class WXSingleCropControllerView(context: Context?) : SingleCropControllerView(context)
