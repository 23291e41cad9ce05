/*
 * Click handler that forwards a view click to the bind-mobile activity's back-press handling.
 */
package app.login.callback

import android.view.View
import cn.seldatra.istudy.login.ui.BindMobileActivity

class BackClickListener(private val activity: BindMobileActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
