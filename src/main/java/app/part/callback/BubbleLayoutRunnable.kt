/*
 * Rebuilds the bubble overlay of a read fragment: it clears the BubbleGroup, then adds one
 * animated item per entry in its bubbles list, placed by fractional coordinates. It reads the
 * group's width and height, so it has to run after the group has been laid out.
 */
package app.part.callback

import android.util.Log
import android.widget.FrameLayout
import app.cache.ScreenSize
import app.part.bubble.BubbleClickListener
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.ui.PartReadFragment
import cn.seldatra.istudy.part.widget.BubbleGroup

class BubbleLayoutRunnable(private val fragment: PartReadFragment) : Runnable {

    override fun run() {
        // Skips all work once the fragment is detached, since requireView would throw then.
        if (fragment.isAdded) {
            val layout = fragment.requireView().findViewById<BubbleGroup>(R.id.mBubbleGroup)
            layout.removeAllViews()
            layout.bubbles.forEach {
                val view = BubbleGroup.BubbleItemView(layout.context)
                view.setAnimation(R.raw.part_yd_play)
                view.repeatCount = -1
                val params = FrameLayout.LayoutParams(ScreenSize.dpToPx(62.0f), ScreenSize.dpToPx(60.0f))
                // x and y are fractions of the group size; e.g. x=0.5 on a 1000px-wide group gives
                // a 500px left margin.
                params.leftMargin = (it.x * layout.width).toInt()
                params.topMargin = (it.y * layout.height).toInt()
                Log.e("dubble", "width:${layout.width} ${layout.measuredWidth}")
                view.setOnClickListener(BubbleClickListener(layout, it))
                layout.addView(view, params)
            }
        }
    }
}
