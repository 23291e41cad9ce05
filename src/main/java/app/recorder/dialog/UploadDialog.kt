/*
 * Wraps an AlertDialog that is created and shown as soon as the object is built. Its window is
 * then stretched to fill the screen, centred, and given the uploading layout. The progress bar,
 * icon and message views are looked up from that layout and exposed, so callers such as the
 * presenter can change them and reshow the dialog.
 */
package app.recorder.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.seldatra.android.recorder.demo.R

class UploadDialog(var activity: Activity) {
    var dialog: AlertDialog? = AlertDialog.Builder(activity, R.style.MyDialogTheme).create()
    var window: Window? = dialog!!.window

    var progressBar: ProgressBar?
    var iconView: ImageView?
    var messageView: TextView?

    init {
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        // show runs before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        dialog!!.show()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setGravity(Gravity.CENTER) //设置中间
        window!!.setContentView(R.layout.dialog_uploading_layout)
        // findViewById returns null if the layout lacks an id, which is why these fields are
        // nullable.
        progressBar = window!!.findViewById(R.id.progress)
        iconView = window!!.findViewById(R.id.upload_iv)
        messageView = window!!.findViewById(R.id.upload_tv)
    }
}
