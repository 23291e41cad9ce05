/*
 * Counts down on the main thread through postDelayed. start resets the count, disables the view
 * and reports the first tick. The tick runnable lowers the count once a second; at zero it enables
 * the view and reports finish instead of a tick. Detaching from the window cancels any pending
 * tick.
 */
package cn.seldatra.istudy.login.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The get-code button: start() counts down a second at a time and the button takes no clicks
 * until the count is over; the listener writes the label.
 */
class TimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnTimeChangedListener {
        fun onTick(count: Int)

        fun onFinish()
    }

    /**
     * Read only in start, so a change takes effect on the next start.
     */
    var seconds = 60
    private var count = 0
    private var listener: OnTimeChangedListener? = null

    private val tick = object : Runnable {
        override fun run() {
            // With seconds at 60, onTick gets 60 at start and then 59 down to 1. The run that
            // reaches 0 calls onFinish, about 60 s after start.
            count--
            if (count > 0) {
                listener?.onTick(count)
                postDelayed(this, 1000)
            } else {
                isEnabled = true
                listener?.onFinish()
            }
        }
    }

    fun setOnTimeChangedListener(listener: OnTimeChangedListener) {
        this.listener = listener
    }

    fun start() {
        // Removing a pending tick first makes a second start restart the count instead of running
        // two countdowns, which would tick twice a second.
        removeCallbacks(tick)
        count = seconds
        isEnabled = false
        listener?.onTick(count)
        postDelayed(tick, 1000)
    }

    override fun onDetachedFromWindow() {
        // Keeps the runnable from running on a detached view. The view is left as it was, disabled
        // if a count was running.
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
