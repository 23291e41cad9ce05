/*
 * Runnable that calls navigateToMain on the splash activity when it runs.
 */
package app.main.listeners

import cn.seldatra.istudy.SplashActivity

class SplashJumpTask(
    private val activity: SplashActivity
) : Runnable {
    override fun run() {
        activity.navigateToMain()
    }
}
