/*
 * Opens the main screen on tab 1 and picks the sub-tab from the scheme path.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context

import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 打开课堂首页/我的课程
 */
class CourseDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(activity: Context) {
        // Only the exact path "/course/mine" gives sub-tab 1; any other path gives 0.
        val sub = if (this.scheme.path == "/course/mine") 1 else 0

        ARouter.getInstance().build("/app/main").withInt("_tab", 1).withInt("_sub", sub).navigation(activity)
    }
}
