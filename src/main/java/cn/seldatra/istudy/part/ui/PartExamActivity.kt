/*
 * Hosts an ExamFragment for a part's questions, locked to portrait. start packs the part and an
 * optional question list into the intent. onCreate copies the part's ids and finished flag into
 * ExamViewModel and observes its status, then always shows the fragment, with an empty list when
 * no questions were passed. Back presses go through the view model, and onDestroy releases the
 * shared AudioPlayer.
 */
package cn.seldatra.istudy.part.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.course.Part
import app.part.callback.ExamStateObserver
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.model.IQuestionModel
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import app.audio.AudioPlayer
import java.util.ArrayList

class PartExamActivity : BaseActivity(R.layout.cos_part_exam_activity) {

    lateinit var mViewModel: ExamViewModel

    /**
     * Does not call super, so back never finishes the activity directly; it only posts 1 to
     * errorCodeLive for its observers to act on.
     */
    override fun onBackPressed() {
        mViewModel.errorCodeLive.value = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mViewModel = ViewModelProvider(this)[ExamViewModel::class.java]

        val part = intent.getSerializableExtra("part") as? Part
        // Without a part the view model keeps its defaults and statusLive is not observed, but the
        // fragment still loads.
        if (part is Part) {
            mViewModel.courseId = part.courseId
            mViewModel.lessonId = part.lessonId
            mViewModel.moduleId = part.partId
            mViewModel.hasChecked = part.isFinished
            mViewModel.statusLive.observe(this, ExamStateObserver(this))
        }
        val questions = arrayListOf<IQuestionModel>()
        val data = intent?.getSerializableExtra("questions") as ArrayList<IQuestionModel>?
        if (data != null && data.size > 0) {
            questions.addAll(data)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExamFragment.newInstance(questions), "exam")
            .commitAllowingStateLoss()
    }


    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.instance.release()
    }


    companion object {
        /**
         * Start exam activity with part.
         * @param part Part whose exam is shown.
         * @param data Extra exam questions.
         */
        fun start(context: Context, part: Part, data: ArrayList<IQuestionModel>? = null) {
            context.startActivity(Intent(context, PartExamActivity::class.java).apply {
                putExtra("questions", data)
                putExtra("part", part)
            })
        }
    }
}
