/*
 * Shared stateless click handler that shows the lesson no-auth tip toast on every click.
 */
package app.course.click

import android.view.View
import app.cache.ToastUtils
import cn.seldatra.istudy.cos.R

object NoAuthClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtils.showToast(R.string.cos_tip_lesson_no_auth)
    }

}
