/*
 * Draws a seek track, a dot for each marker time and, over the selected marker, a label bubble
 * fetched from the BubbleListener. setProgress and setMarkers feed the state. A touch is judged
 * only on release: it either selects a marker through onBubbleSeek and showBubble, or reports a
 * time through seekListener. showBubble animates scale from 0 to 1 and schedules hideTask three
 * seconds later.
 */
package com.seldatra.android.vplayer.exo

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.vplayer.bubble.BubbleAnimatorListener
import app.vplayer.bubble.BubbleHideTask
import com.seldatra.android.vplayer.BubbleListener

/**
 * The video's time bar with the bubbles (question points) on it: a tap near a bubble seeks to it
 * and shows its label, a tap elsewhere seeks there.
 */
class BubbleTimeBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    // where the shown bubble is drawn, and its size (0..1, animated)
    @JvmField
    val bounds = Rect()
    @JvmField
    var scale = 0f

    var seekListener: ((Long) -> Unit)? = null
    private var bubbleListener: BubbleListener? = null
    private var markers = LongArray(0)
    /**
     * Parallel to markers by index; a marker with no entry here is drawn as not played.
     */
    private var played = BooleanArray(0)
    private var position = 0L
    private var duration = 0L
    /**
     * Index of the marker whose bubble is drawn, or -1 for none.
     */
    private var shown = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val hideTask = BubbleHideTask(this)

    fun setBubbleListener(listener: BubbleListener?) {
        bubbleListener = listener
    }

    fun setMarkers(times: LongArray, played: BooleanArray) {
        markers = times
        this.played = played
        invalidate()
    }

    fun setProgress(position: Long, duration: Long) {
        this.position = position
        this.duration = duration
        invalidate()
    }

    private fun xOf(timeMs: Long): Float =
        if (duration <= 0) 0f else width * timeMs.coerceIn(0, duration).toFloat() / duration

    fun showBubble(index: Int) {
        shown = index
        val x = xOf(markers.getOrElse(index) { 0L }).toInt()
        // The bubble area is a square twice the bar's height wide, centered on the marker. An
        // index outside markers places it at time 0.
        bounds.set(x - height, 0, x + height, height)
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(BubbleAnimatorListener(this@BubbleTimeBar))
            start()
        }
        // Removing the pending hide first restarts the 3-second countdown on every tap.
        removeCallbacks(hideTask)
        postDelayed(hideTask, 3000)
    }

    fun hideBubble(animated: Boolean) {
        if (!animated) {
            shown = -1
            scale = 0f
            invalidate()
            return
        }
        // Shrinks from the current scale, not from 1; shown keeps its index.
        ValueAnimator.ofFloat(scale, 0f).apply {
            addUpdateListener(BubbleAnimatorListener(this@BubbleTimeBar))
            start()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event is consumed so the view keeps getting the gesture until ACTION_UP, where the
        // tap is judged.
        if (event.action != MotionEvent.ACTION_UP) return true
        // The first marker within height pixels horizontally wins, even when a later one is
        // closer.
        val index = markers.indices.firstOrNull { Math.abs(xOf(markers[it]) - event.x) <= height }
        if (index != null) {
            bubbleListener?.onBubbleSeek(index)
            showBubble(index)
        } else if (width > 0) {
            // x is truncated to whole pixels before scaling. A release at x 100 on a 400-pixel bar
            // of 60000 ms seeks to 15000.
            seekListener?.invoke(duration * event.x.toLong() / width)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.GRAY
        canvas.drawRect(0f, y - 2, width.toFloat(), y + 2, paint)
        paint.color = Color.WHITE
        canvas.drawRect(0f, y - 2, xOf(position), y + 2, paint)
        markers.forEachIndexed { i, t ->
            paint.color = if (played.getOrElse(i) { false }) Color.GREEN else Color.YELLOW
            canvas.drawCircle(xOf(t), y, 6f, paint)
        }
        // Drawn only when a listener exists and a marker is shown. The circle radius and the text
        // size both grow with scale, and the baseline sits a third of the text size below center.
        val bubble = bubbleListener?.takeIf { shown >= 0 }?.getBubbleAt(shown) ?: return
        paint.color = bubble.color
        canvas.drawCircle(bounds.exactCenterX(), y, bounds.height() / 2f * scale, paint)
        paint.color = Color.BLACK
        paint.textSize = bounds.height() / 2f * scale
        canvas.drawText(bubble.text, bounds.exactCenterX(), y + paint.textSize / 3, paint)
    }
}
