/*
 * Supplies the image picker's UI callbacks: dialogs, toasts, image loading and the view
 * configuration. createConfig sets a global theme colour and layout values, and it installs a
 * factory that returns WX-prefixed views. loadImage draws each item with Glide. Both dialog
 * methods refuse to show for a missing, finishing or (from API 17) destroyed activity and return
 * false; otherwise they return true once the dialog is shown. The take-photo chooser forwards the
 * tap to its host, and both selection-blocking hooks always return false.
 */
package picker.ui.dialog

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.core.AppConfigHolder
import app.core.picker.PickerTheme
import app.core.picker.config.PickerSelectConfig
import app.core.picker.host.ImagePickResult
import app.core.picker.host.PickerHost
import app.core.picker.host.PickerOperation
import app.core.picker.ui.PickerUiCallback
import app.core.picker.util.DisplayUtils
import app.core.picker.view.PickerViewConfig
import app.core.picker.view.PickerViewFactory
import cn.seldatra.istudy.base.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.seldatra.android.imagepicker.activity.PBaseLoaderFragment
import com.seldatra.android.imagepicker.adapter.PickerItemAdapter
import com.seldatra.android.imagepicker.bean.ImageItem
import com.seldatra.android.imagepicker.views.base.PickerControllerView
import com.seldatra.android.imagepicker.views.base.PickerFolderItemView
import com.seldatra.android.imagepicker.views.base.PickerItemView
import com.seldatra.android.imagepicker.views.base.PreviewControllerView
import com.seldatra.android.imagepicker.views.base.SingleCropControllerView
import com.seldatra.android.imagepicker.views.wx.WXBottomBar
import com.seldatra.android.imagepicker.views.wx.WXFolderItemView
import com.seldatra.android.imagepicker.views.wx.WXItemView
import com.seldatra.android.imagepicker.views.wx.WXPreviewControllerView
import com.seldatra.android.imagepicker.views.wx.WXSingleCropControllerView
import com.seldatra.android.imagepicker.views.wx.WXTitleBar
import java.lang.ref.WeakReference

/**
 * Holds no state, so one instance can serve repeated callbacks; each method works only on its
 * arguments.
 */
class PickerUiImpl : PickerUiCallback {

    override fun showUpdateDialog(
        activity: Activity?,
        selectedList: ArrayList<ImageItem>
    ): Boolean {
        // isDestroyed exists only from API 17, so that test is guarded by the version check. The
        // trailing null and isFinishing tests still reject a null activity on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity == null || activity.isDestroyed)
            || activity == null || activity.isFinishing
        ) {
            return false
        }
        // The parameter and the button lambda still hold the activity, so get() returns it and the
        // !! below does not throw.
        val mSelfReference = WeakReference(activity)
        val activity2 = mSelfReference.get()
        val builder = AlertDialog.Builder(activity2!!)
        builder.setMessage(
            AppConfigHolder.getApplication().getString(R.string.cmm_give_update_choose)
        )
        // Confirm dismisses the dialog and finishes the activity; the neutral cancel button only
        // dismisses.
        builder.setPositiveButton(
            R.string.cmm_confirm,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                activity.finish()
            })
        builder.setNeutralButton(R.string.cmm_cancel,
            CancelDismissListener
        )
        builder.create().show()
        return true
    }

    /**
     * Always false, so this hook never blocks a selection.
     */
    override fun shouldBlockSelect(
        activity: Activity?,
        selectedList: ArrayList<ImageItem>,
        selectConfig: PickerSelectConfig
    ): Boolean {
        return false
    }

    override fun showLoadingDialog(
        activity: Activity?,
        operation: PickerOperation?
    ): DialogInterface {
        // Shows an untitled progress dialog that reads cropping for a crop operation and loading
        // for anything else, including a null operation. The returned dialog is the caller's
        // handle for closing it.
        return ProgressDialog.show(
            activity,
            null,
            if (operation == PickerOperation.crop) {
                AppConfigHolder.getApplication().getString(R.string.cmm_croping)
            } else AppConfigHolder.getApplication().getString(R.string.cmm_loading)
        )
    }

    override fun createConfig(context: Context?): PickerViewConfig {
        val config = PickerViewConfig()
        // This assigns the shared PickerTheme colour, so the change outlives this config object.
        PickerTheme.themeColor = Color.parseColor("#09C768")
        config.isShowCamera = true
        config.backgroundColor = Color.parseColor("#F5F5F5")
        // -0x1000000 is opaque black (0xFF000000 as a signed Int), used for the title bar, title
        // text, bottom bar and preview text.
        config.titleBarColor = -0x1000000
        config.titleTextColor = -0x1000000
        config.bottomBarColor = -0x1000000
        config.columnCount = 2
        config.itemSpacing = 0
        config.previewTextColor = -0x1000000
        // Spacing stays 0 without a context, because converting 100 dp to pixels needs the display
        // density; at density 3.0 it becomes 300 px.
        if (context != null) {
            config.itemSpacing = DisplayUtils.dp2px(
                context,
                100f
            )
        }
        // The factory decides which concrete view classes the picker builds.
        config.viewFactory = WxViewFactory()
        return config
    }

    override fun shouldBlockItem(
        activity: Activity?,
        imageItem: ImageItem,
        selectImageList: ArrayList<ImageItem>,
        allSetImageList: ArrayList<ImageItem>,
        selectConfig: PickerSelectConfig,
        adapter: PickerItemAdapter,
        checked: Boolean,
        pickResult: ImagePickResult?
    ): Boolean {
        return false
    }

    override fun loadImage(
        view: View,
        item: ImageItem,
        size: Int,
        sized: Boolean
    ) {
        // Uses the content uri when present and falls back to the file path; Glide accepts either
        // as a load model.
        val previewUrl: Any = if (item.uri != null) item.uri else item.path
        // The view must be an ImageView for the final cast. PREFER_RGB_565 asks for 2-byte pixels
        // where the image allows, halving memory against ARGB_8888.
        Glide.with(view.context)
            .load(previewUrl)
            .apply(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            )
            .override(
                if (sized) {
                    size
                } else {
                    SIZE_ORIGINAL
                }
            )
            .into(view as ImageView)
    }

    override fun showTakePhotoDialog(
        activity: Activity?,
        host: PickerHost?
    ): Boolean {
        // Same activity guard as showUpdateDialog, with false meaning no dialog was shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity == null || activity.isDestroyed)
            || activity == null || activity.isFinishing
        ) {
            return false
        }
        val builder = AlertDialog.Builder(
            activity
        )
        // A single choice with no preselection (-1), whose tap is handled by ChoiceClickListener.
        builder.setSingleChoiceItems(
            arrayOf<CharSequence>(
                activity.getString(R.string.cmm_take_photo)
            ), -1,
            ChoiceClickListener(host)
        )
        builder.show()
        return true
    }

    override fun showToast(context: Context?, msg: String) {
        if (context == null) return
        // The application context keeps the toast from holding the caller's activity; a null
        // context shows nothing.
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showMaxSelectedToast(context: Context?, count: Int) {
        // Builds the limit message from the count, e.g. 9 gives 最多选择9个文件.
        showToast(context, "最多选择" + count + "个文件")
    }

    /**
     * Dismisses first, then drives the host; the host must be a non-null PBaseLoaderFragment
     * whenever a choice is tapped.
     */
    private class ChoiceClickListener(private val host: PickerHost?) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // index 0 is the only listed item, "take photo"
            if (which == 0) {
                (host as PBaseLoaderFragment?)!!.takePhoto()
            } else {
                (host as PBaseLoaderFragment?)!!.handleOtherChoice()
            }
        }

    }

    /**
     * Dismisses the update dialog on cancel and leaves the activity running.
     */
    private object CancelDismissListener :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Maps each picker view slot to its WX-prefixed class; only item views get a background colour
     * set here, #303030.
     */
    private class WxViewFactory : PickerViewFactory() {
        override fun getItemView(context: Context): PickerItemView {
            return WXItemView(context).apply {
                setBackgroundColor(Color.parseColor("#303030"))
            }
        }

        override fun getFolderItemView(context: Context): PickerFolderItemView {
            return WXFolderItemView(context)
        }

        override fun getBottomBar(context: Context): PickerControllerView {
            return WXBottomBar(context)
        }

        override fun getTitleBar(context: Context): PickerControllerView {
            return WXTitleBar(context)
        }

        override fun getPreviewControllerView(context: Context): PreviewControllerView? {
            return WXPreviewControllerView(context)
        }

        override fun getSingleCropControllerView(context: Context?): SingleCropControllerView? {
            return WXSingleCropControllerView(context)
        }
    }
}
