/*
 * A black view that starts transparent. start fades it to opaque in 600 ms and back out in another
 * 600 ms, then calls the listener.
 */
package cn.seldatra.istudy.part.ui

import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * A black curtain over the video that fades in and out (1.2 s), then tells its listener.
 */
class TransitionView(context: Context) : View(context) {

    interface OnTransitionListener {
        fun onTransitionEnd()
    }

    private var listener: OnTransitionListener? = null

    init {
        setBackgroundColor(Color.BLACK)
        // Hidden by alpha rather than visibility, so it can lie over the video and still be drawn
        // as it fades.
        alpha = 0f
    }

    fun setListener(listener: OnTransitionListener?) {
        this.listener = listener
    }

    fun start() {
        animate().alpha(1f).setDuration(600).withEndAction {
            // The second fade starts in the first one's end action, so the listener is called only
            // after both fades. A cancelled animation runs no end action.
            animate().alpha(0f).setDuration(600).withEndAction { listener?.onTransitionEnd() }
        }
    }
}
