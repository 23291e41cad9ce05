/*
 * Handles the permission result for HomeFragment. A denial shows a notice, and a grant opens the
 * capture screen.
 */
package app.ui.home

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.util.Strings
import cn.seldatra.istudy.ui.HomeFragment
import cn.seldatra.istudy.ui.IStudyCaptureActivity

class PermissionResultCallback(@JvmField val fragment: HomeFragment) :
    ActivityCompat.OnRequestPermissionsResultCallback {
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result decides the outcome.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Strings.showNotice(
                fragment.requireActivity(),
                // 拍照权限提示
                fragment.getString(2131886146)
            )
        } else {
            // Request code 100 marks this launch when the fragment later receives the activity
            // result.
            fragment.startActivityForResult(
                Intent(fragment.context, IStudyCaptureActivity::class.java),
                100
            )
        }
    }

}
