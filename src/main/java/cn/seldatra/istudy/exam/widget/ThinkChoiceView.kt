/*
 * Shows one answer option as a label over a cover image, and turns into a status icon once
 * checked. `refreshView` applies the label and image, then picks the look from the inherited
 * `checked` and `ok` flags. A correct pick stays on status level 1. A wrong pick shows level 2,
 * shakes the icon, then clears `checked` and `ok` and calls `refreshView` again. The option
 * therefore falls back to its unchecked cover and can be chosen again.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import app.res.ResFetcher
import cn.seldatra.istudy.exam.R
import com.google.android.material.imageview.ShapeableImageView

class ThinkChoiceView: BaseChoiceView {
    /**
     * Reloaded on every `refreshView`, including the redraw after a wrong pick's shake.
     */
    var imageUrl: String = ""
    var label: String = ""

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_option_item, this)
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_option_item, this)
    }
    constructor(context: Context, attributeSet: AttributeSet, defaultStyles: Int) : super(context, attributeSet, defaultStyles)   {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_option_item, this)
    }

    override fun refreshView() {
        findViewById<android.widget.TextView>(R.id.mThinkChoiceLabel).text = label
        // Resetting to the default image first means a previously loaded cover is not left in
        // place while the new URL loads.
        findViewById<ShapeableImageView>(R.id.mThinkChoiceCoverImg).setImageResource(R.drawable.cmm_img_default)
        // The context must implement `LifecycleOwner`, or this cast throws.
        ResFetcher.loadImage(
            context as LifecycleOwner,
            findViewById(R.id.mThinkChoiceCoverImg),
            imageUrl,
            0
        )
        if (checked) {
            findViewById<ImageView>(R.id.mThinkChoiceStatusImg).visibility = VISIBLE
            findViewById<ShapeableImageView>(R.id.mThinkChoiceCoverImg).visibility = INVISIBLE
            if (ok) {
                findViewById<ImageView>(R.id.mThinkChoiceStatusImg).setImageLevel(1)
            } else {
                findViewById<ImageView>(R.id.mThinkChoiceStatusImg).setImageLevel(2)
                // Moves 0 to 10 px on x only. `CycleInterpolator(2f)` swings the output between -1
                // and 1 twice, so the icon shakes from -10 to 10 px in two cycles of 400 ms each
                // within the 800 ms duration.
                val animation = TranslateAnimation(0f, 10f, 0f, 0f)
                animation.interpolator = CycleInterpolator(2f)
                animation.repeatCount = 0
                animation.duration = 800
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Resetting both flags and redrawing takes the unchecked branch: the cover
                        // becomes visible again and the status icon is hidden.
                        checked = false
                        ok = false
                        refreshView()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                findViewById<ImageView>(R.id.mThinkChoiceStatusImg).startAnimation(animation)
            }
        } else {
            findViewById<ShapeableImageView>(R.id.mThinkChoiceCoverImg).visibility = VISIBLE
            findViewById<ImageView>(R.id.mThinkChoiceStatusImg).visibility = GONE
        }
    }
}
