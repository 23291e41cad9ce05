/*
 * Draws a filled circle behind the cover bitmap that pulses while waveAnimator runs. The animator
 * loops from 1.0 to 1.3 every second, and each update stores waveScale and redraws. The caller
 * starts waveAnimator, and cancelAnimation stops it and resets the scale. onDraw paints the circle
 * only while the animator is running, before the image so the image sits on top.
 */
package com.seldatra.android.recorder.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The play button of a recording: the cover bitmap with a wave ring that grows while playing.
 */
class WaveImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            setImageBitmap(value)
        }

    var waveScale = 1.0f

    val waveAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 1.3f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            waveScale = it.animatedValue as Float
            invalidate()
        }
    }

    fun setWaveColor(color: Int) {
        wavePaint.color = color
        invalidate()
    }

    fun cancelAnimation() {
        waveAnimator.cancel()
        waveScale = 1.0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (waveAnimator.isRunning) {
            // Dividing by 1.3 makes the largest wave just reach the shorter side. In a
            // 100-pixel-high view the radius moves between about 38 and 50.
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f * waveScale / 1.3f, wavePaint)
        }
        super.onDraw(canvas)
    }
}
