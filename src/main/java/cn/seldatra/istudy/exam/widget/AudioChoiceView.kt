/*
 * Draws one option of an audio choice question: it inflates its layout, wires clicks on the cover
 * and the label, and redraws from the BaseChoiceView state plus voicePath and audioPlaying in
 * refreshView. A cover click goes to audioClickListener and a label click to listener.onSelect,
 * and both are ignored once the option is checked. Callers set the fields and then call
 * refreshView, because nothing redraws on its own. View lookups go through an id cache built on
 * first use.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.seldatra.istudy.exam.R
import com.airbnb.lottie.LottieAnimationView

/**
 * 音频选择题的选项
 */
class AudioChoiceView : BaseChoiceView {

    /**
     * All three constructors inflate the layout into this view before wiring clicks, because
     * findCachedView can only find children that already exist.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.exm_widget_audio_option_view, this)
        findCachedView<View>(R.id.mImageAudioCoverView).setOnClickListener(ChoiceClickListener(0, this@AudioChoiceView))
        findCachedView<TextView>(R.id.mImageAudioSortLabel).setOnClickListener(ChoiceClickListener(1, this@AudioChoiceView))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.exm_widget_audio_option_view, this)
        findCachedView<View>(R.id.mImageAudioCoverView).setOnClickListener(ChoiceClickListener(0, this@AudioChoiceView))
        findCachedView<TextView>(R.id.mImageAudioSortLabel).setOnClickListener(ChoiceClickListener(1, this@AudioChoiceView))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.exm_widget_audio_option_view, this)
        findCachedView<View>(R.id.mImageAudioCoverView).setOnClickListener(ChoiceClickListener(0, this@AudioChoiceView))
        findCachedView<TextView>(R.id.mImageAudioSortLabel).setOnClickListener(ChoiceClickListener(1, this@AudioChoiceView))
    }

    /** kind 为 0 时转发给 audioClickListener，为 1 时回调 listener */
    class ChoiceClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
        /**
         * target must be an AudioChoiceView or the cast throws ClassCastException. A kind other
         * than 0 or 1 throws NullPointerException.
         */
        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    if (!(target as AudioChoiceView).checked) {
                        target.audioClickListener?.onClick(view)
                    }
                }
                1 -> {
                    if (!(target as AudioChoiceView).checked) {
                        target.listener?.onSelect()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Created on the first findCachedView call and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 缓存 View 查询，如果不变，则不用进行过多 findViewById 操作。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        // On a miss, findViewById runs and its result is stored. A null result is stored too, so a
        // later lookup tries again.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v as T
    }

    // 语音文件，如果有则显示语音按钮
    var audioClickListener: View.OnClickListener? = null
    /**
     * When empty, refreshView hides the voice icon; any non-empty value shows it.
     */
    var voicePath = ""
    /**
     * When true, refreshView plays the Lottie animation; when false, it pauses and rewinds it.
     */
    var audioPlaying = false

    override fun refreshView() {
        if (voicePath.isEmpty()) {
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).visibility = View.GONE
        } else {
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).visibility = View.VISIBLE
        }
        findCachedView<TextView>(R.id.mImageAudioSortLabel).text = this.index
        // Background levels encode state: 0 unchecked, 1 checked and correct, 2 checked and wrong.
        // The tag image uses level 1 for correct and 0 for wrong.
        if (this.checked) {
            findCachedView<ImageView>(R.id.mOptionTagImg).visibility = View.VISIBLE
            if (this.ok) {
                findCachedView<View>(R.id.mImageAudioCoverView).background.level = 1
                findCachedView<TextView>(R.id.mImageAudioSortLabel).background.level = 1
                findCachedView<ImageView>(R.id.mOptionTagImg).setImageLevel(1)
                findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).setImageLevel(1)
            } else {
                findCachedView<View>(R.id.mImageAudioCoverView).background.level = 2
                findCachedView<TextView>(R.id.mImageAudioSortLabel).background.level = 2
                findCachedView<ImageView>(R.id.mOptionTagImg).setImageLevel(0)
            }
        } else {
            findCachedView<View>(R.id.mImageAudioCoverView).background.level = 0
            findCachedView<TextView>(R.id.mImageAudioSortLabel).background.level = 0
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).setImageLevel(0)
        }
        if (this.audioPlaying) {
            // 播放中
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).playAnimation()
        } else {
            // 未播放
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).pauseAnimation()
            // Rewinding to frame 0 makes a stopped icon show its first frame.
            findCachedView<LottieAnimationView>(R.id.mImageAudioVoiceImg).setFrame(0)
        }
    }
}
