/*
 * Runnable that runs the activity's superclass back-press handling when executed.
 */
package app.login.callback

import cn.seldatra.istudy.login.ui.BindMobileActivity

class ShowBindRunnable(private val host: BindMobileActivity) : Runnable {
    override fun run() {
        BindMobileActivity.callSuperBackPressed(host)
    }
}
