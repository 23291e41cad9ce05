/*
 * Extends BridgeHandler with Activity lifecycle hooks for destruction, back presses and activity
 * results.
 */
package app.browser.bridge

import android.app.Activity
import android.content.Intent

interface ActivityBridgeHandler : BridgeHandler {

    fun onDestroy(activity: Activity)
    fun onBackPressed(activity: Activity): Boolean

    fun onActivityResult2(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
