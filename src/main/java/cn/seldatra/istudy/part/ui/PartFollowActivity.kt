/*
 * Runs the follow-along exercise for a part, reached at /part/follow, reusing ExamViewModel and
 * ExamFragment. onCreate copies the injected part's ids and finished flag into the view model and
 * observes its status through FollowStateObserver. Back presses post 1 to errorCodeLive instead of
 * closing the screen.
 */
package cn.seldatra.istudy.part.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.course.Part
import app.part.callback.FollowStateObserver
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.model.IQuestionModel
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 跟读
 */

@Route(path = "/part/follow")
class PartFollowActivity : BaseActivity(R.layout.cos_part_follow_activity) {

    @Autowired(name = "part")
    @JvmField var part: Part? = null
    lateinit var mFollowVM: ExamViewModel

    override fun onBackPressed() {
        mFollowVM.errorCodeLive.value = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFollowVM = ViewModelProvider(this)[ExamViewModel::class.java]

        val part = part
        // finish() does not return, so even with no part the ExamFragment below is still
        // committed.
        if (part == null) {
            finish()
        } else {
            mFollowVM.courseId = part.courseId
            mFollowVM.lessonId = part.lessonId
            mFollowVM.moduleId = part.partId
            mFollowVM.hasChecked = part.isFinished
            mFollowVM.statusLive.observe(this, FollowStateObserver(this))
        }

        val questions = arrayListOf<IQuestionModel>()
        // The fragment here always starts with an empty question list, unlike PartExamActivity,
        // which can take questions from its intent.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mContent, ExamFragment.newInstance(questions), "exam")
            .commit()
    }

    companion object {
        const val defaultCode = 0
    }
}
