/*
 * Shows one text answer option for an exam question. Each constructor inflates the layout, sets a
 * level-list background at level 0, hides the tag image, sets typefaces on both labels, and
 * forwards taps to listener.onSelect. Besides content, voiceUrl, audioPlaying and
 * audioClickListener, the view reads index, checked, ok and listener, which come from
 * BaseChoiceView. Setting these properties changes nothing on screen until refreshView is called,
 * which maps them onto label text, background and tag image levels, and the Lottie voice icon.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.TypefaceCache
import cn.seldatra.istudy.exam.R
import com.airbnb.lottie.LottieAnimationView

class TxtChoiceView : BaseChoiceView {
    var content: String = ""
    var voiceUrl: String = ""
    /**
     * Only refreshView reads this: true plays the voice animation, false pauses it and rewinds it
     * to frame 0.
     */
    var audioPlaying: Boolean = false
    /**
     * Attached to the voice icon only while the option is unchecked and voiceUrl is non-empty.
     */
    var audioClickListener: OnClickListener? = null

    /**
     * All three constructors repeat the same setup, so a change to it must be made in each one.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_txt_option_view, this)
        this.background = ContextCompat.getDrawable(this.context, R.drawable.exm_qes_txt_option_bg_level_list)
        // Level 0 is the unanswered look; refreshView moves to level 1 for a correct choice or
        // level 2 for a wrong one.
        this.background.setLevel(0)
        val tag = findViewById<ImageView>(R.id.mOptionTagImg)
        tag.visibility = View.INVISIBLE
        this.setOnClickListener {
            // Once the option is checked, taps are ignored, so onSelect fires at most once per
            // unchecked state.
            if (!checked) {
                listener?.onSelect()
            }
        }
        findViewById<TextView>(R.id.mOptionSortLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
        findViewById<TextView>(R.id.mOptionContentLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_txt_option_view, this)
        this.background = ContextCompat.getDrawable(this.context, R.drawable.exm_qes_txt_option_bg_level_list)
        this.background.setLevel(0)
        val tag = findViewById<ImageView>(R.id.mOptionTagImg)
        tag.visibility = View.INVISIBLE
        this.setOnClickListener {
            if (!checked) {
                listener?.onSelect()
            }
        }
        findViewById<TextView>(R.id.mOptionSortLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
        findViewById<TextView>(R.id.mOptionContentLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_txt_option_view, this)
        this.background = ContextCompat.getDrawable(this.context, R.drawable.exm_qes_txt_option_bg_level_list)
        this.background.setLevel(0)
        val tag = findViewById<ImageView>(R.id.mOptionTagImg)
        tag.visibility = View.INVISIBLE
        this.setOnClickListener {
            if (!checked) {
                listener?.onSelect()
            }
        }
        findViewById<TextView>(R.id.mOptionSortLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
        findViewById<TextView>(R.id.mOptionContentLabel).apply {
            typeface = TypefaceCache.loadTypeface(this.context, "")
        }
    }

    override fun refreshView() {
        findViewById<TextView>(R.id.mOptionSortLabel).text = index
        findViewById<TextView>(R.id.mOptionContentLabel).text = content

        // A checked option shows the tag and hides the voice icon; ok selects background level 1
        // with tag level 1, otherwise background level 2 with tag level 0.
        if (checked) {
            findViewById<ImageView>(R.id.mOptionTagImg).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).visibility = View.GONE
            if (ok) {
                this.background.setLevel(1)
                findViewById<ImageView>(R.id.mOptionTagImg).setImageLevel(1)
            } else {
                this.background.setLevel(2)
                findViewById<ImageView>(R.id.mOptionTagImg).setImageLevel(0)
            }
        } else {
            findViewById<ImageView>(R.id.mOptionTagImg).visibility = View.INVISIBLE
            // With no voice URL the icon is hidden and its click listener is cleared, so an
            // earlier audio listener cannot remain attached.
            if (voiceUrl.isEmpty()) {
                findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).setOnClickListener(null)
            } else {
                findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).setOnClickListener(audioClickListener)
            }
        }

        // This runs whether or not the option is checked, so playback state is applied even while
        // the icon is GONE.
        if (audioPlaying) {
            findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).pauseAnimation()
            // Pausing alone would leave the animation on its current frame; setFrame(0) returns
            // the icon to its resting image.
            findViewById<LottieAnimationView>(R.id.mOptionVoiceImg).setFrame(0)
        }
    }

}
