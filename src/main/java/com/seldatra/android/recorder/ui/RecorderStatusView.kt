/*
 * Shows the recorder's state on the record button. Setting recordStatus switches the drawable's
 * level and redraws. setProgress stores the elapsed time, and in status 1 onDraw strokes a
 * clockwise arc from the top for progress over max.
 */
package com.seldatra.android.recorder.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The record button: its image level shows the status (0 idle, 1 recording, 5 ready to record
 * again) and, while recording, a ring shows progress over max.
 */
class RecorderStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var max = 60 * 1000L
    private var progress = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = 0xFF29C87F.toInt()
    }

    var recordStatus = 0
        set(value) {
            field = value
            setImageLevel(value)
            invalidate()
        }

    /** Called from the recorder's timer thread too. */
    fun setProgress(progress: Long) {
        this.progress = progress
        // Unlike invalidate, postInvalidate may be called off the UI thread, so the timer thread
        // can report progress here.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (recordStatus == 1 && max > 0) {
            // Half the stroke width is inset on every side so the ring's outer edge stays inside
            // the view. Progress is capped at max, so 15000 of 60000 sweeps 90 degrees and
            // anything past max draws a full circle.
            val inset = paint.strokeWidth / 2
            canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f,
                360f * progress.coerceAtMost(max) / max, false, paint)
        }
    }
}
