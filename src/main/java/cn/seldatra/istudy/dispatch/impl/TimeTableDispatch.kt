/*
 * Opens the course timetable screen for the tb_id parameter, forwarding course_id and refer under
 * the route's own key names.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import com.alibaba.android.arouter.launcher.ARouter

class TimeTableDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(context: Context) {
        val timeTableId = scheme.getParam("tb_id")
        val courseId = scheme.getParam("course_id")
        val refer = scheme.getParam("refer")

        // Only tb_id is required; course_id and refer may be null and are passed on as they are.
        if (timeTableId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.param_error)
            return
        }

        // navigation() is called here without the context.
        ARouter.getInstance().build("/cos/course/timetable")
            .withString("time_table_id", timeTableId)
            .withString("course_id", courseId)
            .withString("from", refer)
            .navigation()
    }
}
