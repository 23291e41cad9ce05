/*
 * PartReportVM drives the screen. onCreate wires the buttons and observes the report, skip and
 * countdown states. updateReportState draws the stars and starts the countdown on success, or
 * offers retry and continue on failure. The companion functions take the activity as a parameter,
 * so listeners and observers outside the class can call them. Back asks before leaving, and
 * leaving goes to the lesson through PartFlowManager.
 */
package cn.seldatra.istudy.part.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cache2.ChannelRegistry
import app.course.Part
import app.course.PartFlowManager
import app.data.Resource
import app.part.callback.DismissClickListener
import app.part.callback.ReportExitClickListener
import app.part.callback.ReportTimerObserver
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.vm.PartReportVM
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import unnamed.ReportBackListener
import unnamed.ReportDialogConfirmListener
import unnamed.ReportObserver

/**
 * 环节报告: sends the part's answers, shows the stars the server gave them, then (after the
 * countdown or on "next") the flow goes on to the next part.
 */
@Route(path = "/cos/part/report")
class PartReportActivity : BaseActivity(R.layout.cos_activity_part_report) {

    /**
     * Filled by the route injector from the launch extras.
     */
    @Autowired(name = "part")
    @JvmField var part: Part? = null

    /**
     * Stays 30 when the launch has no "part_type" extra.
     */
    @Autowired(name = "part_type")
    @JvmField var partType: Int = 30

    @Autowired(name = "answer_json")
    @JvmField var answerJson: String? = null

    /**
     * Set first thing in onCreate; a listener reaching it earlier would throw.
     */
    lateinit var reportVM: PartReportVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the report survives a rotation.
        reportVM = ViewModelProvider(this)[PartReportVM::class.java]
        // The same listener class serves both buttons, told apart by 0 for back and 1 for next.
        findViewById<View>(R.id.rpt_back).setOnClickListener(ReportBackListener(0, this))
        findViewById<View>(R.id.rpt_next).setOnClickListener(ReportBackListener(1, this))
        // The empty observer keeps stars active, so its source runs and its value can be read in
        // updateReportState.
        reportVM.stars.observe(this, Observer { })
        reportVM.reportState.observe(this, ReportObserver<Boolean>(0, this))
        reportVM.skipState.observe(this, ReportObserver<Boolean>(1, this))
        reportVM.countdown.observe(this, ReportTimerObserver(this))
        // A screen made again keeps its report; one restored without it sends the answers anew.
        if (savedInstanceState == null || reportVM.stars.value == null) retry()
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the screen by itself. Later only closes the
        // dialog, and exit goes through ReportExitClickListener.
        AlertDialog.Builder(this)
            .setTitle(R.string.cmm_dialog_title)
            .setMessage(R.string.cos_part_report_exit)
            .setPositiveButton(R.string.cmm_later, DismissClickListener)
            .setNeutralButton(R.string.cmm_exit, ReportExitClickListener(this))
            .create().show()
    }

    fun retry() {
        // Each call puts a new Pair into the request, so the answers are sent again even when they
        // are unchanged.
        reportVM.report(partType, answerJson)
    }

    /** back to the lesson, leaving the flow */
    fun exitReport() {
        // Leaves through the lesson rather than moving to the next step.
        PartFlowManager.openLesson(this)
    }

    companion object {

        /** sent: the stars and the countdown; failed: retry or go on without it */
        @JvmStatic
        fun updateReportState(activity: PartReportActivity, sent: Boolean?) {
            // A null sent is handled like a failure.
            if (sent == true) {
                // Reads 0 unless the latest stars value is a success. For example, 2 selects the
                // first two star views and the mark shows 2; anything above 3 selects all three.
                val stars = activity.reportVM.stars.value?.takeIf { it.status == Resource.Status.SUCCESS }?.data?.value ?: 0
                listOf(R.id.rpt_star_1, R.id.rpt_star_2, R.id.rpt_star_3).forEachIndexed { i, id ->
                    activity.findViewById<View>(id).isSelected = i < stars
                }
                activity.findViewById<TextView>(R.id.rpt_mark).text = activity.getString(R.string.cos_part_report_stars, stars)
                activity.findViewById<View>(R.id.rpt_stars).visibility = View.VISIBLE
                // the lesson and the course tab show the part's new state
                ChannelRegistry.Holder.instance.getChannel<String?>("lesson").dispatch(activity.part?.partId)
                // The countdown starts only after the stars are shown.
                activity.reportVM.startTimer()
            } else {
                // Retry and continue both go through ReportDialogConfirmListener, told apart by 0
                // and 1.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.cmm_dialog_title)
                    .setMessage(R.string.cos_part_report_failed)
                    .setPositiveButton(R.string.cmm_retry, ReportDialogConfirmListener(0, activity))
                    .setNeutralButton(R.string.cmm_continue, ReportDialogConfirmListener(1, activity))
                    .create().show()
            }
        }

        @JvmStatic
        fun continueNext(activity: PartReportActivity) {
            // Moves on with a null argument, whether or not the report was sent.
            PartFlowManager.runNextStep(activity, null)
        }
    }
}
