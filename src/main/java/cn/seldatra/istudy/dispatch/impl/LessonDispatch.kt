/*
 * Enters a lesson by routing to "/cos/lesson/enter" with the lesson_id and refer scheme
 * parameters.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context

import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 开始听课
 */
class LessonDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(activity: Context) {
        // 参数
        val lessonId = this.scheme.getParam("lesson_id")
        // Neither parameter is checked, and navigation() is called without the given context.
        val refer = this.scheme.getParam("refer")

        ARouter.getInstance().build("/cos/lesson/enter").withString("lesson_id", lessonId).withString("refer", refer).navigation()
    }
}
