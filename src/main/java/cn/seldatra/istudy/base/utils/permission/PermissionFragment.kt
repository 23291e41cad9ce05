/*
 * A retained fragment that keeps pending permission requests in one list and their callbacks in a
 * parallel list. When the system delivers a result, it sends that result to the callback whose
 * permission array matches. Callers must add to both lists at the same index. When a result
 * arrives, both entries at the matched index are removed.
 */
package cn.seldatra.istudy.base.utils.permission

import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {
    // pending permission requests, index-aligned with resultCallbacks
    val pendingPermissions = mutableListOf<Array<out String>>()
    val resultCallbacks = mutableListOf<ActivityCompat.OnRequestPermissionsResultCallback>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With retainInstance, this instance and its two lists survive configuration changes, so
        // pending callbacks are not lost while a request is in flight.
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matching uses array content, not requestCode, and order matters: ["A","B"] does not
        // match ["B","A"]. With duplicate pending arrays, the earliest one wins. A result with no
        // match is ignored.
        val index = pendingPermissions.indexOfFirst { it.contentEquals(permissions) }
        if (index >= 0) {
            resultCallbacks[index].onRequestPermissionsResult(requestCode, permissions, grantResults)
            pendingPermissions.removeAt(index)
            resultCallbacks.removeAt(index)
        }
    }
}
