/*
 * Handles the homework submission result for the upload activity, and LOADING changes nothing. On
 * success it restores the content view, shows a success dialog that finishes the activity once
 * dismissed, schedules that dismissal one second later and logs the outcome. On failure it
 * restores the content view, shows a toast and logs the failure with the response's result and
 * message.
 */
package app.homework.listener

import android.app.AlertDialog
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.data.Resource
import app.data.Resource.Status
import app.cache.ToastUtils
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.repo.api.result.PushHomeWorkResult
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

class SubmitResultObserver(private val activity: UploadHomeworkActivity) :
    Observer<Resource<PushHomeWorkResult>> {
    override fun onChanged(result: Resource<PushHomeWorkResult>) {
        when (result.status) {
            Status.LOADING -> {
            }
            Status.SUCCESS -> {
                UploadHomeworkActivity.getHelper(activity).showContent()
                activity.run {
                    // The dialog is not cancelable, so the back key cannot close it early. It
                    // closes through the delayed task, and the dismiss listener then finishes the
                    // activity.
                    val builder = AlertDialog.Builder(this, R.style.FullScreen).setCancelable(false)
                        .setView(layoutInflater.inflate(R.layout.cos_dialog_push_homework_success, null))
                    val dialog = builder.create()
                    val win = dialog.window
                    win?.run {
                        setGravity(Gravity.CENTER)
                        setLayout(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    dialog.run {
                        setOnDismissListener(DialogDismissFinishListener(activity))
                        // Stored on the activity so DialogDismissTask can reach and dismiss it
                        // later.
                        alertDialog = dialog
                        show()
                    }
                    handler = Handler()
                    handler?.run { postDelayed(DialogDismissTask(activity), 1000L) }
                }
                UploadHomeworkActivity.getSubmitVM(activity)
                    .logSubmitResult(activity.moduleId, activity.homeworkId, true, null, null)
            }
            Status.FAILED -> {
                UploadHomeworkActivity.getHelper(activity).showContent()
                // Prefers the message inside the response body. It falls back to the resource's
                // own message when the body or its message is null.
                val message = result.data?.getData()?.msg ?: result.message
                ToastUtils.showToast(message)
                UploadHomeworkActivity.getSubmitVM(activity).logSubmitResult(
                    activity.moduleId,
                    activity.homeworkId,
                    false,
                    result.data?.getData()?.result,
                    result.data?.getData()?.msg
                )
            }
        }
    }
}
