/*
 * Routes a click to the activity's onBackPressed, so it takes the same path as the system back
 * key.
 */
package app.mine.listeners

import android.view.View
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity

class BabyBackPressListener(
    private val activity: EditBabyInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
