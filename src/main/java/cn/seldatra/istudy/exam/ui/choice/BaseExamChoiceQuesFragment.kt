/*
 * Shows one choice question: the stem text with an optional voice icon and picture, an optional
 * material card, and an option list whose row type follows the question style. Audio events from
 * AudioPlayVM set playingIndex, and refresh() pushes that value to the stem's animation and to
 * every option row. The first tap on an option locks the selection and builds an answer for
 * commitListener. initData writes into views that initView assigns, so it relies on initView
 * having run first.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.res.ResFetcher
import app.res.TypefaceCache
import app.lyrics.model.LyricNode
import app.exam.paper.model.Material
import app.exam.paper.model.question.ChoiceQuestion
import exam.choice.listener.AudioClickListener
import exam.choice.listener.ChoiceClickListener
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.base.BaseExamQuesFragment
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.exam.widget.AudioChoiceView
import cn.seldatra.istudy.exam.widget.BaseChoiceView
import cn.seldatra.istudy.exam.widget.ImageAudioChoiceView
import cn.seldatra.istudy.exam.widget.TxtChoiceView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import app.audio.AudioPlayer
import app.cache.PrefsStore
import app.log2.Logger

/**
 * Subclasses supply a layout that must contain every id looked up in initView, and they must
 * implement applyStyle.
 */
abstract class BaseExamChoiceQuesFragment(@LayoutRes layoutId: Int) : BaseExamQuesFragment(layoutId) {

    // 正在播放的位置：-1 为题干，-2 为无
    private var playingIndex = -2
    /**
     * Scoped to the activity, so recordIds persists across question fragments and records which
     * materials have already been shown.
     */
    lateinit var examViewModel: ExamViewModel
    // 音频播放
    private lateinit var audioPlayVM: AudioPlayVM
    // 题目
    private lateinit var question: ChoiceQuestion
    // 选项
    private var options = ArrayList<Question.Option>()
    // MARK - View
    private lateinit var qesVoiceImg: LottieAnimationView
    private lateinit var qesContentLabel: TextView
    private lateinit var questionCoverImg: ShapeableImageView
    // 材料卡片
    private lateinit var materialTitleLabel: TextView
    private lateinit var materialContentCardView: CardView
    // 选择列表
    protected lateinit var recyclerView: RecyclerView
    /**
     * Created with the fragment; its rows read options, playingIndex and selectedPosition at bind
     * time.
     */
    private val adapter = ChoiceAdapter()

    override fun initData() {
        examViewModel =
            ViewModelProvider(requireActivity()).get(ExamViewModel::class.java)
        audioPlayVM = ViewModelProvider(this).get(AudioPlayVM::class.java)
        // State 1 marks a path as playing; states 2, 3 and 4 clear the indicator. Other states are
        // ignored.
        audioPlayVM.stateLive.observe(this, Observer { pair ->
            when (pair.second) {
                1 -> {
                    // TextUtils.equals is true for two nulls, so a null path matches a stem with
                    // no voice and highlights the stem.
                    val path = pair.first as CharSequence?
                    if (TextUtils.equals(question.stem?.voice, path)) {
                        playingIndex = -1
                    } else {
                        // With option voices [a, b, c] and path b, playingIndex becomes 1. If
                        // nothing matches, playingIndex keeps its previous value but the view
                        // still refreshes.
                        val item = options.firstOrNull {
                            TextUtils.equals(it.voice, path)
                        }
                        if (null != item) playingIndex = options.indexOf(item)
                    }
                    refresh()
                }
                2, 3, 4 -> {
                    playingIndex = -2
                    refresh()
                }
            }
        })
        /* 初始化数据 */
        question = arguments?.getSerializable("key_question") as ChoiceQuestion
        /* 设置题干 */
        question.stem?.let {
            qesContentLabel.text = it.content ?: ""
            // The listener is attached even when there is no voice; only the icon's visibility
            // changes.
            qesVoiceImg.setOnClickListener(AudioClickListener(it, this))
            if (it.voice.isNullOrEmpty()) {
                // INVISIBLE keeps the icon's space in the layout, while the cover picture below
                // uses GONE and collapses.
                qesVoiceImg.visibility = View.INVISIBLE
            } else {
                qesVoiceImg.visibility = View.VISIBLE
            }
            if (it.picture.isNullOrEmpty()) {
                questionCoverImg.visibility = View.GONE
            } else {
                questionCoverImg.visibility = View.VISIBLE
                ResFetcher.loadImage(
                    this@BaseExamChoiceQuesFragment,
                    questionCoverImg,
                    it.picture ?: "",
                    0
                )
            }
        }
        // The card is only made visible here; with no material it keeps whatever visibility the
        // layout gives it.
        question.material?.let {
            materialContentCardView.visibility = View.VISIBLE
            materialTitleLabel.text = it.title
            materialContentCardView.setOnClickListener(
                ChoiceClickListener(
                    it,
                    this
                )
            )
        }
        /* 视图相关 */
        applyStyle(question.style)
        /* 刷新列表数据 */
        options.addAll(question.options)
        // Options are loaded after applyStyle, and refresh() makes the adapter draw them.
        refresh()

        // A titled material not yet in recordIds either opens the one-time guide dialog or is
        // recorded and opened with auto play on. The guide path neither records the id nor calls
        // autoPlay here. An already recorded material, or one with no title, goes straight to
        // autoPlay.
        val title = question.material?.title ?: ""
        if (title.isNotEmpty()) {
            if (!examViewModel.recordIds.contains(question.material?.mtrId)) {
                if (!PrefsStore.getDefault().getBoolean("md_guide_is_showed", false)) {
                    val guideFragment = MaterialInfoGuideDialogFragment()
                    guideFragment.arguments = Bundle().apply {
                        putString("title", question.material?.title ?: "")
                    }
                    guideFragment.show(childFragmentManager, "")
                } else {
                    question.material?.mtrId?.let { examViewModel.recordIds.add(it) }
                    showMaterialInfo(question.material!!, true)
                }
            } else {
                // 材料已展示过时直接自动播放
                autoPlay()
            }
        } else {
            // 没有材料时自动播放
            autoPlay()
        }
        // Reported once per initData, whichever branch ran above.
        examViewModel.reportShowTopic(question.id, question.typeName)
    }

    override fun initView(view: View) {
        qesVoiceImg = view.findViewById(R.id.qes_voice_img)
        qesContentLabel = view.findViewById(R.id.qes_content_label)
        questionCoverImg = view.findViewById(R.id.mQuestionCoverImg)
        recyclerView = view.findViewById(R.id.mRecyclerView)
        materialTitleLabel = view.findViewById(R.id.mMaterialTitleLabel)
        materialContentCardView = view.findViewById(R.id.mMaterialContentCardView)
        qesContentLabel.typeface = TypefaceCache.loadTypeface(qesContentLabel.context, "")
        materialTitleLabel.typeface = TypefaceCache.loadTypeface(materialTitleLabel.context, "")
        // -1 means no option is chosen, so the first tap is accepted.
        adapter.selectedPosition = -1
        recyclerView.adapter = adapter
    }

    /**
     * Does nothing in this class; onDestroyView calls it after the view is torn down.
     */
    override fun resetData() {

    }

    /**
     * Playback stops whenever the fragment pauses, and the playing indicator is cleared with it.
     */
    override fun onPause() {
        super.onPause()
        stopAudio()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resetData()
    }

    /**
     * Only collects the stem voice and the non-empty option voices, in display order, and hands
     * them to preloadAudios. For example, stem voice s with option voices [a, "", null] gives [s,
     * a]. The stem voice is added even if empty.
     */
    protected fun autoPlay() {
        Logger.log(
            "AUDIO", "${question.id} type:${question.typeName} autoPlay"
        )
        audioPlayVM.preloadAudios(ArrayList<String>().apply {
            question.stem?.voice?.let { add(it) }
            options.forEach {
                it.voice?.let { voice ->
                    if (voice.isNotEmpty()) {
                        add(voice)
                    }
                }
            }
        })
    }

    fun stopAudio() {
        // Stops every player on the shared AudioPlayer instance, not only this question's audio.
        AudioPlayer.instance.stopAll()
        playingIndex = -2
        refresh()
    }

    fun requireRecyclerView(): RecyclerView = recyclerView

    fun requireQuestion(): ChoiceQuestion = question

    /**
     * playingIndex -1 animates the stem icon; any other value pauses it and rewinds it to frame 0.
     */
    protected fun refresh() {
        if (playingIndex == -1) {
            qesVoiceImg.playAnimation()
        } else {
            qesVoiceImg.pauseAnimation()
            qesVoiceImg.setFrame(0)
        }
        // RecyclerView throws if notified while computing layout; skipping leaves the rows stale
        // until the next refresh.
        if (!recyclerView.isComputingLayout) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The dialog receives the material and the auto flag; the Boolean is stored through
     * putSerializable.
     */
    fun showMaterialInfo(material: Material, autoPlay: Boolean) {
        val infoFragment = ExamMaterialInfoDialogFragment()
        infoFragment.arguments = Bundle().apply {
            putSerializable("data", material)
            putSerializable("auto", autoPlay)
        }
        infoFragment.show(childFragmentManager, "")
    }

    /**
     * Called once from initData with the question's style, before the options are loaded.
     */
    abstract fun applyStyle(style: Int)

    // MARK - Choice Adapter
    private inner class ChoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Once it is 0 or more, every later onSelect returns early; in the code shown, only
        // initView sets it back to -1.
        var selectedPosition = -1

        // Wires itself only when the inflated view is a TxtChoiceView. The audio click reads
        // options[boundPosition] at click time, so a recycled holder plays its current row's
        // voice.
        inner class TextAudioHolder(view: View) : BaseViewHolder(view),
            BaseChoiceView.ChoiceListener {

            init {
                if (view is TxtChoiceView) {
                    view.listener = this
                    view.audioClickListener = View.OnClickListener {
                        this@BaseExamChoiceQuesFragment.audioPlayVM.loadAudio(
                            options[boundPosition].voice ?: ""
                        )
                    }
                }
            }

            /**
             * Declared after init, but only the click lambda reads it, and that runs after
             * construction.
             */
            private var boundPosition: Int = 0

            /**
             * The first tap wins: it records the row, redraws every row so the checked and correct
             * states update, then commits.
             */
            override fun onSelect() {
                if (selectedPosition >= 0) {
                    return
                }
                this@ChoiceAdapter.selectedPosition = boundPosition
                this@ChoiceAdapter.notifyDataSetChanged()
                commitSelection()
            }

            /**
             * Rows are numbered from 1, so position 0 shows "1". The row plays its animation only
             * while playingIndex equals its position.
             */
            override fun bind(position: Int) {
                boundPosition = position
                val option = options[position]
                val textView = itemView
                if (textView is TxtChoiceView) {
                    textView.withIndex((position + 1).toString())
                    textView.content = (option.content ?: "")
                    textView.voiceUrl = (option.voice ?: "")
                    textView.checked = selectedPosition == position
                    textView.ok = (option.isRight)
                    textView.audioPlaying = boundPosition == playingIndex
                    textView.refreshView()
                }
            }
        }

        // Same flow as TextAudioHolder, for ImageAudioChoiceView rows that carry a picture and a
        // voice.
        inner class ImageAudioHolder(view: View) :
            BaseViewHolder(view), BaseChoiceView.ChoiceListener {

            init {
                if (view is ImageAudioChoiceView) {
                    view.listener = this
                    view.audioClickListener = View.OnClickListener {
                        this@BaseExamChoiceQuesFragment.audioPlayVM.loadAudio(
                            options[boundPosition].voice ?: ""
                        )
                    }
                }
            }

            private var boundPosition: Int = 0

            override fun onSelect() {
                if (selectedPosition >= 0) {
                    return
                }
                this@ChoiceAdapter.selectedPosition = boundPosition
                this@ChoiceAdapter.notifyDataSetChanged()
                commitSelection()
            }

            /**
             * Missing picture or voice values become empty strings before reaching the view.
             */
            override fun bind(position: Int) {
                boundPosition = position
                val option = options[position]
                val itemView = this.itemView
                if (itemView is ImageAudioChoiceView) {
                    itemView.withIndex((position + 1).toString())
                    itemView.imageUrl = (option.picture ?: "")
                    itemView.audioUrl = (option.voice ?: "")
                    itemView.audioPlaying = playingIndex == boundPosition
                    itemView.checked = (selectedPosition == position)
                    itemView.ok = (option.isRight)
                    itemView.refreshView()
                }
            }
        }

        // Same flow for AudioChoiceView rows, which show only an index and a voice.
        inner class AudioHolder(view: View) :
            BaseViewHolder(view), BaseChoiceView.ChoiceListener {

            init {
                if (view is AudioChoiceView) {
                    view.listener = this
                    view.audioClickListener = View.OnClickListener {
                        this@BaseExamChoiceQuesFragment.audioPlayVM.loadAudio(
                            options[boundPosition].voice ?: ""
                        )
                    }
                }
            }

            private var boundPosition: Int = 0

            override fun onSelect() {
                if (selectedPosition >= 0) {
                    return
                }
                this@ChoiceAdapter.selectedPosition = boundPosition
                this@ChoiceAdapter.notifyDataSetChanged()
                commitSelection()
            }

            override fun bind(position: Int) {
                boundPosition = position
                val option = options[position]
                val itemView = this.itemView
                if (itemView is AudioChoiceView) {
                    itemView.withIndex((position + 1).toString())
                    itemView.voicePath = (option.voice ?: "")
                    itemView.checked = (selectedPosition == position)
                    itemView.audioPlaying = boundPosition == playingIndex
                    itemView.ok = (option.isRight)
                    itemView.refreshView()
                }
            }
        }

        // Clears the playing indicator without stopping the player. Builds the answer from the
        // question's id and type plus the chosen option's id. With no commitListener nothing is
        // sent, yet the selection stays locked.
        private fun commitSelection() {
            playingIndex = -2
            refresh()
            commitListener?.let {
                val answer = LyricNode(requireQuestion().id, requireQuestion().type)
                answer.words.add(options[selectedPosition].id)
                it.onCommit(answer)
            }
        }

        override fun getItemCount(): Int = options.size

        // The cast holds because onCreateViewHolder only creates BaseViewHolder subclasses.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder).bind(position)
        }

        // viewType is ignored and every row uses the same layout: style 2 gives image-and-audio
        // rows, style 1 text-and-audio rows, and any other value audio-only rows.
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (requireQuestion().style) {
                2 -> {
                    ImageAudioHolder(
                        LayoutInflater.from(this@BaseExamChoiceQuesFragment.context).inflate(
                            R.layout.exm_qes_choice_item_image_audio,
                            parent,
                            false
                        )
                    )
                }
                1 -> TextAudioHolder(
                    LayoutInflater.from(this@BaseExamChoiceQuesFragment.context)
                        .inflate(R.layout.exm_qes_choice_item_txt_audio, parent, false)
                )
                else -> {
                    AudioHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.exm_qes_choice_item_audio,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }


    /**
     * An inner class, so its subclasses can read the fragment's options and playingIndex.
     */
    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }


    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Reads a lateinit field, so it throws UninitializedPropertyAccessException if called
         * before initData has run.
         */
        fun getAudioPlayVM(fragment: BaseExamChoiceQuesFragment) = fragment.audioPlayVM
    }

}
