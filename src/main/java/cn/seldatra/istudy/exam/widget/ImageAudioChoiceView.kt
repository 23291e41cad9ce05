/*
 * Shows one answer option made of a cover image, an optional audio badge and an index label.
 * Selection and correctness come from the inherited `checked` and `ok` flags. Callers set
 * `imageUrl`, `audioUrl` and `audioPlaying`, then call `refreshView`; assigning a field redraws
 * nothing by itself. While the option is unchecked, a tap on the label reports a selection through
 * `listener`. A tap on the cover either selects or goes to `audioClickListener`, depending on
 * whether an audio URL is set. States are drawn through drawable levels: 0 for unchecked, 1 for
 * checked and correct, 2 for checked and wrong.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.cache.ScreenSize
import app.res.ResFetcher
import cn.seldatra.istudy.exam.R
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView

/**
 *  单选题：选项为图片+音频
 */
class ImageAudioChoiceView: BaseChoiceView {
    var imageUrl: String = ""
    /**
     * An empty value hides the voice badge and makes the cover a second select target.
     */
    var audioUrl: String = ""
    /**
     * Receives cover taps only when `audioUrl` is non-empty and the option is unchecked.
     */
    var audioClickListener: OnClickListener? = null
    /**
     * Read only in `refreshView`. True plays the badge animation; false pauses it and rewinds it
     * to frame 0.
     */
    var audioPlaying: Boolean = false

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_image_audio_option_view, this)
        findViewById<TextView>(R.id.mImageAudioSortLabel).setOnClickListener {
            // Once checked, the label ignores taps, so `onSelect` fires at most once per unchecked
            // spell.
            if (!this.checked) listener?.onSelect()
        }
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_image_audio_option_view, this)
        findViewById<TextView>(R.id.mImageAudioSortLabel).setOnClickListener {
            if (!this.checked) listener?.onSelect()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defaultStyles: Int) : super(context, attributeSet, defaultStyles)   {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_image_audio_option_view, this)
        findViewById<TextView>(R.id.mImageAudioSortLabel).setOnClickListener {
            if (!this.checked) listener?.onSelect()
        }
    }

    /**
     * Re-applies every field on each call. The cover click listener is replaced each time, so
     * whichever audio branch was taken last decides what a cover tap does.
     */
    override fun refreshView() {
        // audio
        if (audioUrl.isEmpty()) {
            findViewById<LottieAnimationView>(R.id.mImageAudioVoiceImg).visibility = GONE
            findViewById<ShapeableImageView>(R.id.mImageAudioCoverImg).setOnClickListener {
                if (!this.checked) listener?.onSelect()
            }
        } else {
            findViewById<LottieAnimationView>(R.id.mImageAudioVoiceImg).visibility = VISIBLE
            // Taps on a checked option are ignored here too, so audio cannot be started from a
            // checked option.
            findViewById<ShapeableImageView>(R.id.mImageAudioCoverImg).setOnClickListener { v ->
                if (!this.checked) audioClickListener?.onClick(v)
            }
        }

        // cover img
        context?.let {
            // The context must implement `LifecycleOwner`; any other context makes this cast
            // throw.
            ResFetcher.loadImage(
                it as LifecycleOwner,
                findViewById(R.id.mImageAudioCoverImg),
                imageUrl,
                ScreenSize.dpToPx(3f)
            )
        }

        // sort
        findViewById<TextView>(R.id.mImageAudioSortLabel).apply {
            text = index
            // Example: checked and ok sets the background and label to level 1 and the tag to
            // level 1. Checked but wrong uses level 2 and tag level 0.
            if (checked) {
                this@ImageAudioChoiceView.findViewById<View>(R.id.mOptionTagImg).visibility = VISIBLE
                if (ok) {
                    this@ImageAudioChoiceView.findViewById<View>(R.id.bg).background.level = 1
                    background.level = 1
                    this@ImageAudioChoiceView.findViewById<ImageView>(R.id.mOptionTagImg).setImageLevel(1)
                } else {
                    this@ImageAudioChoiceView.findViewById<View>(R.id.bg).background.level = 2
                    background.level = 2
                    this@ImageAudioChoiceView.findViewById<ImageView>(R.id.mOptionTagImg).setImageLevel(0)
                }
            } else {
                // Unchecked returns both the background and the label to level 0.
                this@ImageAudioChoiceView.findViewById<View>(R.id.bg).background.level = 0
                background.level = 0
            }
        }

        if (audioPlaying) {
            findViewById<LottieAnimationView>(R.id.mImageAudioVoiceImg).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.mImageAudioVoiceImg).apply {
                pauseAnimation()
                // Rewinding to frame 0 leaves a stopped badge on its first frame rather than
                // mid-animation.
                setFrame(0)
            }
        }
    }
}
