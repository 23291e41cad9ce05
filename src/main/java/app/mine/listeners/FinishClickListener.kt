/*
 * Click handler that finishes the given activity, whichever view was tapped.
 */
package app.mine.listeners

import android.app.Activity
import android.view.View

/**
 * The toolbar's back button: closes the screen.
 */
class FinishClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
