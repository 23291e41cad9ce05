/*
 * Marks a pending refresh on the activity, then reloads its web fragment with a newly built URL.
 */
package app.homework.listener

import cn.seldatra.istudy.homework.ui.HomeworkInfoActivity
import g.s.a.a.b.i
import g.s.a.a.f.c

class HomeworkRefreshListener(private val activity: HomeworkInfoActivity) : c {
    override fun a(it: i) {
        activity.pendingRefresh = true
        activity.webFragment?.loadUrl(activity.buildWebUrl())
    }
}
