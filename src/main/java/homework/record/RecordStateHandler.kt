/*
 * Turns recorder status codes into UI feedback: status 1 hides the guide view, 3 and 4 each show
 * their own toast, and any other status does nothing.
 */
package homework.record

import app.cache.ToastUtils
import app.recorder.control.StatusListener
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide

class RecordStateHandler(private val guideView: RecordViewWithGuide) : StatusListener {

    override fun onStatusChanged(status: Int) {
        when (status) {
            1 -> {
                guideView.hideGuide()
            }
            3 -> {
                ToastUtils.showToast(R.string.cos_record_faild)
            }
            4 -> {
                ToastUtils.showToast(R.string.exm_follow_record_short)
            }
        }
    }
}
