/*
 * Opens the homework upload screen, forwarding module and homework ids plus optional text, image
 * and sound values. Both ids must be non-empty, and the text size limit falls back to a default.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 上传作业
 *  md_id：必填，模块ID，
 *
 */
class UploadHomeworkDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(context: Context) {
        val moduleId = scheme.getParam("md_id")
        val homeworkId = scheme.getParam("hw_id")
        val txt = scheme.getParam("txt")
        val image = scheme.getParam("image")
        val sound = scheme.getParam("sound")
        // A non-numeric txt_size becomes null here.
        val size = scheme.getParam("txt_size")?.toIntOrNull()

        // A missing hw_id also stops the call, just as a missing md_id does.
        if (homeworkId.isNullOrEmpty() || moduleId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.param_error)
            return
        }

        // max_txt_size uses txt_size only when it is positive; null, zero or negative values give
        // 160, e.g. txt_size=0 gives 160.
        ARouter.getInstance().build("/cos/homework/upload")
            .withString("homework_id", homeworkId)
            .withString("module_id", moduleId)
            .withString("txt", txt)
            .withString("image", image)
            .withString("sound", sound)
            .withInt("max_txt_size", if (size != null && size > 0) size else 160)
            .navigation(context)
    }
}
