/*
 * Runs a group question whose child questions are answered one after another. initData wires the
 * view models and observers, installs a progress fragment chosen by the child count, and posts
 * ThinkingCurrentQuestionTask; ThinkingVM keeps the cursor, the current child in questionLive and
 * the answers in answerResult. The adapter lists `options` for the current child. A right tap
 * plays a sound, then shows the analysis dialog or advances at once. advanceToNextOption records
 * the answer and either sets stepLive to 2 or moves the cursor and posts the task again. initView
 * must run before initData, because initData uses recyclerView.
 */
package cn.seldatra.istudy.exam.ui.thinking

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.res.ThrottleGuard
import app.res.TypefaceCache
import cn.seldatra.istudy.exam.R
import app.lyrics.model.LyricNode
import cn.seldatra.istudy.exam.paper.Question
import app.exam.paper.model.question.GroupQuestion
import app.exam.thinking.listener.ThinkingFinishObserver
import app.exam.thinking.listener.ThinkingQuestionObserver
import app.exam.thinking.listener.ThinkingVoiceObserver
import cn.seldatra.istudy.exam.ui.base.BaseExamQuesFragment
import cn.seldatra.istudy.exam.ui.choice.AnalysisDialogFragment
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import app.exam.thinking.task.ThinkingCurrentQuestionTask
import cn.seldatra.istudy.exam.ui.vm.ThinkingVM
import cn.seldatra.istudy.exam.widget.ThinkChoiceView
import cn.seldatra.istudy.exam.widget.ThinkItemView

import com.airbnb.lottie.LottieAnimationView

import app.audio.AudioPlayer

class ThinkingFragment : BaseExamQuesFragment(R.layout.exm_qes_thinking_fragment),
    AnalysisDialogFragment.OnAnalysisNextClickListener,
    MindDialogFragment.OnMindDialogDismissListener, BaseThinkingProgressFragment.OnItemClickListener {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Caches findViewById results by id. A null result is looked up again on the next call,
     * because getOrPut only keeps non-null values.
     */
    private val cachedViews = HashMap<Int, View?>()
    lateinit var recyclerView: RecyclerView

    lateinit var examVM: ExamViewModel
    lateinit var audioVM: AudioPlayVM
    lateinit var thinkingVM: ThinkingVM

    lateinit var question: GroupQuestion

    lateinit var adapter: ThinkingAdapter
    /**
     * The options the adapter shows for the current child question. `checks` holds indices into
     * this list.
     */
    val options = arrayListOf<Question.Option>()
    val checks = arrayListOf<Int>()

    override fun initData() {
        // Throws if the "question" argument is missing or is not a GroupQuestion.
        question = arguments?.getSerializable("question") as GroupQuestion

        adapter = ThinkingAdapter()
        recyclerView.adapter = adapter

        // examVM is scoped to the activity, so it is shared beyond this fragment. The audio and
        // thinking view models live only as long as this fragment.
        examVM = ViewModelProvider(requireActivity())[ExamViewModel::class.java]
        audioVM = ViewModelProvider(this)[AudioPlayVM::class.java]
        audioVM.stateLive.observe(this, ThinkingVoiceObserver(this))

        thinkingVM = ViewModelProvider(this)[ThinkingVM::class.java]
        thinkingVM.ques = question
        // Root answer node for the whole group. advanceToNextOption appends one child node for
        // each answered child question.
        thinkingVM.answerResult = LyricNode(question.id, question.type)
        thinkingVM.questionLive.observe(this, ThinkingQuestionObserver(this))
        thinkingVM.stepLive.observe(this, ThinkingFinishObserver(this))

        // Counts other than 3 to 6, for example 2 or 7, keep this Style1 default.
        var content: BaseThinkingProgressFragment = Style1ThinkingProgressFragment()
        val size = question.children.size

        when (size) {
            3 -> {
                content = Style1ThinkingProgressFragment()
            }
            4 -> {
                content = Style2ThinkingProgressFragment()
            }
            5 -> {
                content = Style3ThinkingProgressFragment()
            }
            6 -> {
                content = Style4ThinkingProgressFragment()
            }
        }

        val args = Bundle()
        // Falls back to an empty string when the stem or its picture is null.
        args.putString("cover", question.stem?.picture ?: "")
        content.arguments = args

        // The "think_content" tag is how getProgressFragment finds this fragment again.
        // commitAllowingStateLoss avoids an exception if state was already saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.mThinkContentFragmentContainerView, content, "think_content")
            .commitAllowingStateLoss()

        // The task is posted 50 ms later on this thread's looper rather than run now, while the
        // transaction above is still pending.
        Handler().postDelayed(ThinkingCurrentQuestionTask(thinkingVM), 50)

        // 弹出对话框
        question.stem?.voice?.takeIf { it.isNotEmpty() }?.let {
            // Shown only when the stem has a non-empty voice. Its dismissal calls onDismiss below.
            val dialog = MindDialogFragment()
            val bundle = Bundle()
            bundle.putString("voice", it)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "")
        }
    }

    override fun initView(v: View) {
        recyclerView = v.findViewById(R.id.mRecyclerView)

        // Looks the label up through this.view, not through v, and throws if it is absent.
        val qesLabel = findCachedView<TextView>(R.id.qes_content_label)!!
        val label = qesLabel.context.let {
            TypefaceCache.loadTypeface(it, "")
        }
        qesLabel.setTypeface(label)
    }

    override fun onPause() {
        super.onPause()
        // Stops all audio whenever the fragment leaves the foreground.
        AudioPlayer.stopAll()
    }

    /**
     * Positions at or past the cursor have no answer yet. With cursor 2, taps on 2 or 3 are
     * ignored until the finish image is visible, while a tap on 1 opens its analysis.
     */
    override fun onItemClick(v: View, position: Int) {
        // 点击了未答的题
        if (position >= thinkingVM.cursor) {
            if (findCachedView<ImageView>(R.id.mThinkFinishImg)!!.visibility != View.VISIBLE) return
        }

        if (isAdded) {
            val child = question.children[position]
            // Children without an analysis ignore the tap.
            val analysis = child.analysis ?: return
            var id = child.id
            var type = child.typeName
            AnalysisDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("analysis", analysis)
                    putSerializable("", id)
                    putSerializable("questionType", type)
                    // With false, closing the dialog does not advance. showAnalysisDialog passes
                    // true, so its "next" reaches onNextClick.
                    putBoolean("isNotifyNext", false)
                }
            }.show(childFragmentManager, "")
        }
    }

    override fun onNextClick() {
        advanceToNextOption()
    }

    /**
     * Replays the voice stored in the voice image's tag, if one was set.
     */
    override fun onDismiss() {
        findCachedView<LottieAnimationView>(R.id.qes_voice_img)!!.apply {
            if (tag != null) {
                playVoice(this.tag.toString())
            }
        }
    }

    /**
     * Called after the right-answer sound resumes or fails. A child without analysis skips the
     * dialog and advances immediately.
     */
    private fun showAnalysisDialog() {
        thinkingVM.questionLive.value?.let {
            if (it.analysis == null) {
                advanceToNextOption()
            } else if (isAdded) {
                var id = it.id
                var type = it.typeName
                AnalysisDialogFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("analysis", it.analysis)
                        putSerializable("", id)
                        putSerializable("questionType", type)
                        putBoolean("isNotifyNext", true)
                    }
                }.show(childFragmentManager, "")
            }
        }
    }

    fun advanceToNextOption() {
        // Takes the first right option. The !! below throws if the child has none.
        val selected = options.find { it.isRight }
        // Requires the progress fragment to have an item view at the cursor index.
        val itemView: ThinkItemView = getProgressFragment().itemViews[thinkingVM.cursor]
        itemView.imageUrl = selected?.picture ?: ""
        itemView.coverLoadEnabled = true
        itemView.bindView()

        // 记录本小题所选的答案
        val current = thinkingVM.questionLive.value!!
        val result = LyricNode(current.id, current.type)
        result.words.add(selected!!.id)
        thinkingVM.answerResult.children.add(result)

        // 最后一小题时进入完成步骤，否则切换到下一小题
        if (thinkingVM.cursor == thinkingVM.ques.children.size - 1) {
            thinkingVM.stepLive.value = 2
        } else {
            thinkingVM.cursor++
            Handler().postDelayed(ThinkingCurrentQuestionTask(thinkingVM), 50)
        }
    }

    fun getProgressFragment(): BaseThinkingProgressFragment {
        // Throws if no fragment with this tag exists or it has another type.
        return childFragmentManager.findFragmentByTag("think_content") as BaseThinkingProgressFragment
    }

    /**
     * Empty voices are ignored. Playback state reaches ThinkingVoiceObserver through stateLive.
     */
    fun playVoice(voice: String) {
        // 加载音频
        if (voice.isNotEmpty()) {
            audioVM.loadAudio(voice)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    /**
     * An unchecked cast: the caller's type parameter must match the view.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return cachedViews.getOrPut(id) {
            this.view?.findViewById(id)
        } as T?
    }

    inner class ThinkingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return options.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Holder).apply {
                val option = options[position]

                // 绑定数据
                choiceView.apply {
                    imageUrl = option.picture ?: ""
                    label = option.content ?: ""
                    // Checked state is keyed by position in `options`, matching the indices stored
                    // in `checks`.
                    checked = checks.contains(position)
                    ok = option.isRight
                    withIndex(option.id)
                }.refreshView()

                // Kept for the click listener, since a recycled holder is rebound to other
                // options.
                boundOption = option
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.exm_qes_thinking_choice_item, parent, false)
            return Holder(view)
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val choiceView = view as ThinkChoiceView

            lateinit var boundOption: Question.Option

            init {
                itemView.setOnClickListener {
                    // Taps inside the 1000 ms throttle window are dropped.
                    if (ThrottleGuard.isWithinWindow(1000L)) return@setOnClickListener

                    // 题型是单选，只要有一个正确了，就不能再点其他了
                    val index = options.indexOf(boundOption)
                    // 点击过了
                    if (checks.contains(index)) return@setOnClickListener
                    // return@forEach only skips to the next element. The loop still scans all of
                    // `checks`, which is enough to set the flag.
                    var isAnyRight = false
                    checks.forEach {
                        if (options[it].isRight) {
                            isAnyRight = true
                            return@forEach
                        }
                    }
                    if (isAnyRight) return@setOnClickListener

                    // Only right taps are added to `checks`. A wrong option is redrawn as wrong
                    // but not recorded there.
                    if (boundOption.isRight) {
                        checks.add(index)
                        AudioPlayer
                            .playRaw(R.raw.right, 1, 3, object : AudioPlayer.EmptyAudioCallback() {
                                override fun onResume(url: String) {
                                    // 答对后，续播时弹框
                                    showAnalysisDialog()
                                }

                                override fun onFailure(url: String, code: Int) {
                                    // 答对后，异常时弹框
                                    showAnalysisDialog()
                                }
                            })

                        choiceView.apply {
                            checked = true
                            ok = true
                        }.refreshView()

                        thinkingVM.questionLive.value?.let {
                            // Reports the group id with the current child's id and the outcome.
                            examVM.reportTopicTest(
                                question.id,
                                it.id,
                                "choice",
                                "right"
                            )
                        }
                    } else {
                        choiceView.apply {
                            checked = true
                            ok = false
                        }.refreshView()

                        AudioPlayer.playRaw(R.raw.wrong, 1, 3, null)

                        thinkingVM.questionLive.value?.let {
                            examVM.reportTopicTest(
                                question.id,
                                it.id,
                                "choice",
                                "wrong"
                            )
                        }
                    }
                }
            }
        }
    }
}
