/*
 * Shows each question the exam view model emits. The question is stored on the exam fragment and
 * logged, and its place is written to the toolbar as position/total. Its numeric type then picks a
 * child fragment, which replaces R.id.content and receives the question in its arguments: 20 is
 * speech, 10 is choice, 40 is follow-reading and 50 is thinking. Any other type changes nothing,
 * so the previous child fragment stays on screen. A null payload instead asks the view model for
 * the next question.
 */
package exam.listener

import android.os.Bundle
import androidx.lifecycle.Observer
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.choice.ExamChoiceQuesFragment
import cn.seldatra.istudy.exam.ui.follow.ExamFollowFragment
import cn.seldatra.istudy.exam.ui.speech.ExamSpeechQuesFragment
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment
import app.exam.paper.model.question.AudioQuestion
import app.exam.paper.model.question.ChoiceQuestion
import app.exam.paper.model.question.GroupQuestion
import app.exam.paper.model.question.PlainQuestion
import app.log2.Logger
import com.seldatra.android.widget.view.QToolbar

/**
 * 显示下一题
 * */
class QuestionObserver(private val examFragment: ExamFragment) : Observer<Any> {
    /**
     * apply returns the non-null question itself, so the trailing elvis call to nextQuestion runs
     * only when consume() gives null.
     */
    override fun onChanged(it: Any) {
        ((it as ConsumableValue<*>).consume() as Question?)?.apply {
            // It is stored before the child fragment is created, so AnalysisObserver later reads
            // this same question.
            examFragment.mQuestion = this
            Logger.log("AUDIO","exam->show id:$id type:$typeName")

            // 题目序列
            val mQToolbar = examFragment.requireView().findViewById<QToolbar>(R.id.mQToolbar)
            val currPosition = examFragment.mViewModel.position
            val totalPosition = examFragment.mViewModel.questionIds.size
            // The displayed index is one-based. Position 0 with one id shows 1/1, and position 2
            // with five ids shows 3/5.
            val position = if (currPosition + 1 == totalPosition && totalPosition == 1) 1 else currPosition + 1
            mQToolbar.title = "$position/$totalPosition"

            when (type) {
                20 ->{
                    val fragment = examFragment.childFragmentManager.beginTransaction()
                    val bundle = Bundle()
                    // A type-20 question that is not a PlainQuestion throws ClassCastException
                    // here, before anything is committed.
                    bundle.putSerializable("key_question", this as PlainQuestion)
                    val speechFragment = ExamSpeechQuesFragment()
                    speechFragment.arguments = bundle
                    // replace removes whatever child fragment is currently in R.id.content. commit
                    // only schedules the change, so the new fragment attaches afterwards.
                    fragment.replace(R.id.content, speechFragment, "SpeechQues").commit()
                }
                // 选择题（单选题/多项选择题）
                10 -> {
                    val fragment = examFragment.childFragmentManager.beginTransaction()
                    val bundle = Bundle()
                    bundle.putSerializable("key_question", this as ChoiceQuestion)
                    val choiceFragment = ExamChoiceQuesFragment()
                    choiceFragment.arguments = bundle
                    fragment.replace(R.id.content, choiceFragment, "ExamChoiceQues").commit()
                }
                // 跟读题
                40 -> {
                    val fragment = examFragment.childFragmentManager.beginTransaction()
                    val bundle = Bundle()
                    bundle.putSerializable("key_question", this as AudioQuestion)
                    val followFragment = ExamFollowFragment()
                    followFragment.arguments = bundle
                    fragment.replace(R.id.content, followFragment, "follow").commit()
                }
                // 思维力评测
                50 -> {
                    val fragment = examFragment.childFragmentManager.beginTransaction()
                    val bundle = Bundle()
                    // Unlike the other three branches, the thinking fragment gets its question
                    // under the key "question", not "key_question".
                    bundle.putSerializable("question", this as GroupQuestion)
                    val thinkingFragment = ThinkingFragment()
                    thinkingFragment.arguments = bundle
                    fragment.replace(R.id.content, thinkingFragment, "thinking").commit()
                }
            }
        } ?:ExamFragment.requireViewModel(examFragment).nextQuestion()
    }
}
