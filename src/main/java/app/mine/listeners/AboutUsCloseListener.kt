/*
 * Closes the screen by finishing AboutUsActivity on any click.
 */
package app.mine.listeners

import android.view.View
import cn.seldatra.istudy.mine.ui.AboutUsActivity

class AboutUsCloseListener(
    private val activity: AboutUsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
