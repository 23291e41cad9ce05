/*
 * On each recorder tick, checks microphone access. If StringUtils.isPermissionBlocked() reports
 * true, it shows the record-permission alert. Otherwise it asks for RECORD_AUDIO and, once that is
 * granted, triggers the recorder's record click through the mediator.
 */
package homework.record

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.recorder.control.RecordTickListener
import cn.seldatra.istudy.cos.R
import com.seldatra.android.recorder.record.RecorderMediator
import app.util.StringUtils
import app.util.Strings

/**
 * 权限申请
 */
class RecordPermissionRequester(
    private val activity: FragmentActivity,
    private val mediator: RecorderMediator
) : RecordTickListener {

    override fun onTick() {
        if (StringUtils.isPermissionBlocked()) {
            Strings.showAlert(
                activity,
                activity.getString(R.string.cmm_alert_open_record_permission)
            )
        } else {
            // Request code 10000 marks this request, and the anonymous callback receives its
            // outcome.
            Strings.requestPermissions(activity,
                arrayOf(Manifest.permission.RECORD_AUDIO), 10000,
                object : ActivityCompat.OnRequestPermissionsResultCallback {
                    override fun onRequestPermissionsResult(
                        requestCode: Int,
                        permissions: Array<out String>,
                        grantResults: IntArray
                    ) {
                        // Only the first result is read because only RECORD_AUDIO is requested; a
                        // denial shows the same alert as the blocked case.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            Strings.showAlert(
                                activity,
                                activity.getString(R.string.cmm_alert_open_record_permission)
                            )
                        } else {
                            mediator.triggerRecordClick()
                        }
                    }
                })
        }
    }
}
