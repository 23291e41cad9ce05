/*
 * Runs one exam session inside an activity: initData chooses the question indices, connects
 * LiveData observers from ExamViewModel and AnimViewModel, and asks for the first question. Both
 * view models are scoped to the activity, so their state is shared with other fragments of that
 * activity and outlives this fragment. Question fragments report back through onCommit, which
 * stores answers in the paper, sends a tracking event and then reloads, sets a status code or
 * moves on. The analysis dialog's next button reaches onNextClick, and the companion helpers let
 * the listener and observer objects built with this fragment reach its private members.
 */
package cn.seldatra.istudy.exam.ui

import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import exam.listener.AnalysisObserver
import exam.listener.DismissListener
import exam.listener.FinishObserver
import exam.listener.QuestionObserver
import exam.listener.RefreshObserver
import exam.listener.RetryListener
import exam.listener.StateObserver
import app.lyrics.model.LyricNode
import app.exam.paper.model.Answer
import app.foreground.ForegroundTracker
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.base.AnimFragment
import cn.seldatra.istudy.exam.ui.base.BaseExamQuesFragment
import cn.seldatra.istudy.exam.ui.choice.AnalysisDialogFragment
import cn.seldatra.istudy.exam.ui.vm.AnimViewModel
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import kotlinx.android.synthetic.main.exm_exam_fragment.*
import app.resource.transform.ConsumableValue
import app.trace.api.TraceBuilder
import java.util.Random

class ExamFragment : BaseFragment(R.layout.exm_exam_fragment), BaseExamQuesFragment.OnExamQuesCommitListener,
    AnalysisDialogFragment.OnAnalysisNextClickListener {

    lateinit var mQuestion: Question
    lateinit var mViewModel: ExamViewModel
    private lateinit var animVM: AnimViewModel

    /**
     * The helpers forward to private members, so the listener and observer classes that receive
     * this fragment can open the exit dialog, start the result animation or read the view model.
     */
    companion object {
        fun requireViewModel(fragment: ExamFragment) = fragment.mViewModel

        fun showExitDialog(fragment: ExamFragment) = fragment.showExitDialog()

        fun showResultAnim(fragment: ExamFragment, resultType: Int) = fragment.showResultAnim(resultType)

        /**
         * 创建 ExamFragment 实例
         *
         * @param questions : 待解析的问题，顺序可以保留，格式为 index_from_0 
         * @return ExamFragment 实例
         */
        fun newInstance(questions: ArrayList<Int>): ExamFragment {
            // The list is stored under "questions" and read back in initData, where an empty list
            // means every question in the paper.
            return ExamFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("questions", questions)
                }
            }
        }
    }

    override fun initView(rootView: View) {
        // The toolbar fits system windows only when the activity's requested orientation equals
        // Configuration.ORIENTATION_PORTRAIT.
        mQToolbar.fitsSystemWindows = (requireActivity().requestedOrientation == Configuration.ORIENTATION_PORTRAIT)
        mQToolbar.setNavigationOnClickListener {
            showExitDialog()
        }
        // A clickable root consumes taps, so they do not reach views beneath this fragment.
        rootView.setOnClickListener(NoOpClickListener)
    }

    private fun showExitDialog() {
        // "Later" closes the dialog through DismissListener, and the neutral exit button hands
        // control to RetryListener with this fragment.
        AlertDialog.Builder(requireActivity()).setTitle(R.string.cmm_dialog_title).setMessage(R.string.exm_part_exm_exit)
            .setPositiveButton(R.string.cmm_later, DismissListener).setNeutralButton(
                R.string.cmm_exit,
                RetryListener(this)
            ).create().show()
    }

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Do nothing, just intercept the click event
        }
    }

    override fun initData() {
        // When the tracker limit is exactly 100, it is set to 101 and the activity is finished;
        // the early return skips all setup, so mViewModel stays uninitialized.
        if (ForegroundTracker.instance.limit == 100) {
            ForegroundTracker.instance.limit = 101
            activity?.finish()
            return
        }
        mViewModel = ViewModelProvider(requireActivity())[ExamViewModel::class.java]
        @Suppress("UNCHECKED_CAST")
        val initQuestions = arguments?.getSerializable("questions") as ArrayList<Int>
        // Resets position to -1 and rebuilds questionIds, so a repeated initData does not append
        // onto an earlier list.
        with(mViewModel) {
            // 初始化参数（问题序号）
            position = -1
            questionIds.clear()

            // With no indices given, every paper position is used: a paper with three questions
            // gives [0, 1, 2]. Otherwise the given indices are used in their given order.
            if (initQuestions.isEmpty()) {
                for (i in paper.questions.indices) {
                    questionIds.add(i)
                }
            } else {
                questionIds.addAll(initQuestions)
            }
        }

        // Setup Observers
        mViewModel.answerLive.observe(this, AnalysisObserver(this))
        mViewModel.questionLive.observe(this, QuestionObserver(this))
        mViewModel.errorCodeLive.observe(this, RefreshObserver(this))
        mViewModel.statusLive.observe(this, StateObserver(this))
        animVM = ViewModelProvider(requireActivity())[AnimViewModel::class.java]
        animVM.frameLive.observe(this, FinishObserver(this))

        // Init Data
        if (mViewModel.questionLive.value == null) {
            // A view model that already holds a question, as when the fragment is recreated, is
            // not advanced again.
            mViewModel.nextQuestion()
        }
    }

    /**
     * A node without children becomes a single Answer under its own id; a node with children
     * stores one Answer per child and none for the parent.
     */
    override fun onCommit(node: LyricNode) {
        val paper = this.mViewModel.paper
        // 存储答案
        if (node.children.isEmpty()) {
            val answer = Answer(node.id)
            answer.value.addAll(node.words)
            paper.putAnswer(answer)
        } else {
            for (item in node.children) {
                val answer = Answer(item.id)
                answer.value.addAll(item.words)
                paper.putAnswer(answer)
            }
        }
        // 当前题目
        paper.setCurrentQuestion(node.id)

        // track
        val topicType = paper.getQuestionById(node.id)?.typeName ?: ""
        // isCurrentAnswered is nullable, so only true is sent as "1", and both false and null are
        // sent as "0".
        val result = if (paper.isCurrentAnswered() == true) "1" else "0"
        val traceBuilder = TraceBuilder(mViewModel.getApplication<Application>(), "", "", null)
        traceBuilder.putString("course_id", this.mViewModel.courseId)
        traceBuilder.putString("lesson_id", mViewModel.lessonId)
        traceBuilder.putString("module_id", mViewModel.moduleId)
        traceBuilder.putString("topic_id", node.id)
        traceBuilder.putString("topic_type", topicType)
        traceBuilder.putString("result", result)
        traceBuilder.send()

        // 下一题或者结果页面
        when (node.index) {
            // Node indexes 20 and 40 reload through loadQuestion. Any other index sets status 1
            // for true, status 2 for false, and goes straight to the next question when the answer
            // state is null.
            20, 40 -> mViewModel.loadQuestion()
            else -> {
                val hasAnswer = paper.isCurrentAnswered()
                if (hasAnswer == true) {
                    mViewModel.statusLive.value = 1
                } else if (hasAnswer == false) {
                    mViewModel.statusLive.value = 2
                } else {
                    // 未作答，直接下一题
                    mViewModel.nextQuestion()
                }
            }
        }
    }

    /**
     * 显示答题结果动画（1 答对，2 答错）
     */
    private fun showResultAnim(resultType: Int) {
        // nextInt(2) gives 0 or 1, so the suffix is 1 or 2, for example "audio/wrong2".
        val randomIndex = Random().nextInt(2) + 1
        // Packs the animation resource, a fixed 0 and the audio path into a one-shot
        // ConsumableValue; any resultType other than 2 uses the right-answer assets.
        animVM.resultLive.value = ConsumableValue(Triple(when (resultType) {
            1 -> R.raw.dadui
            2 -> R.raw.dacuo
            else -> R.raw.dadui
        }, 0, when (resultType) {
            1 -> "audio/right$randomIndex"
            2 -> "audio/wrong$randomIndex"
            else -> "audio/right$randomIndex"
        }))

        // show dialog
        val frameDialog = AnimFragment()
        // The animation dialog is added under the "anim-dialog" tag to this fragment's child
        // manager, so its lifecycle is tied to this fragment.
        frameDialog.show(childFragmentManager, "anim-dialog")
    }

    /**
     * Moving past the analysis dialog goes through the same nextQuestion path as an unanswered
     * commit.
     */
    override fun onNextClick() {
        mViewModel.nextQuestion()
    }
}
