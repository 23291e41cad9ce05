/*
 * Handles clicks on the my-course empty view by integer action code. DEFAULT_CODE sends a local
 * broadcast asking the host to switch to tab 0. Code 1 opens the login route over the fragment's
 * activity, with slide animations. Any other code does nothing.
 */
package cn.seldatra.istudy.course.ui

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppConfigHolder
import cn.seldatra.istudy.cos.R
import com.alibaba.android.arouter.launcher.ARouter

class ActionClickListener(private val action: Int, private val fragment: MyCourseFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            MyCourseFragment.DEFAULT_CODE -> {
                // LocalBroadcastManager delivers in-process only, so only receivers registered in
                // this app for "action_change_tab_position" get it.
                LocalBroadcastManager.getInstance(AppConfigHolder.application).sendBroadcast(
                    Intent("action_change_tab_position")
                        .apply {
                            putExtra("tab_position", 0)
                        })
            }
            1 -> {
                // requireActivity throws if the fragment is detached when the click arrives.
                ARouter.getInstance().build("/login/login")
                    .withInt(
                        "exit_anim",
                        R.anim.slide_bottom_out
                    )
                    .withTransition(
                        R.anim.slide_bottom_in,
                        R.anim.slide_silent
                    )
                    .navigation(fragment.requireActivity())
            }
            else -> {
                // do nothing
            }
        }
    }
}
