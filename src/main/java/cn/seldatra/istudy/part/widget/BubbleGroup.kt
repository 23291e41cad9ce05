/*
 * Hosts Lottie-animated bubble views and rewinds every one of them to its first frame when the
 * group leaves the window. Bubble describes an item's voice, image, size and position, and
 * BubbleItemView is the animated child whose showPlaying starts playback.
 */
package cn.seldatra.istudy.part.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.children

import com.airbnb.lottie.LottieAnimationView

class BubbleGroup : FrameLayout {
    val bubbles = ArrayList<Bubble>()
    var listener: BubbleClickListener? = null

    constructor(context: Context) : super(context) {
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    interface BubbleClickListener { fun onBubbleClick(view: View, bubble: Bubble?) }

    /**
     * Each animation is cancelled before its frame is set, so it cannot advance past DEFAULT_STATE
     * afterwards; children that are not LottieAnimationView are skipped.
     */
    fun resetBubbles() {
        children.forEach {
            if (it is LottieAnimationView) {
                it.cancelAnimation()
                it.frame = DEFAULT_STATE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Rewinding on detach leaves no animation running off screen.
        resetBubbles()
    }

    data class Bubble(val voice: String, val image: String,
                      val height: Int, val width: Int, val x: Float, val y: Float)

    class BubbleItemView : LottieAnimationView {
        constructor(context: Context) : super(context) {}
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

        /** its voice plays */
        fun showPlaying() = playAnimation()
    }

    companion object {
        /**
         * Frame index 0, the animation's first frame.
         */
        private const val DEFAULT_STATE = 0
    }
}
