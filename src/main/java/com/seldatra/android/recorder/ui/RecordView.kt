/*
 * Custom recorder control that inflates a layout containing a status button, a next-step button, a
 * wave image, a playing tag and a Lottie recording animation. One integer, recordStatus, drives
 * both which children setRecordStatus shows and what the status and wave clicks ask of
 * RecorderActions. Every click also notifies an OnRecordBtnClickListener. loadCover fetches a
 * cover image into the wave view and crops it to an oval when it arrives as a drawable.
 */
package com.seldatra.android.recorder.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.airbnb.lottie.LottieAnimationView
import com.seldatra.android.recorder.demo.R

import app.core.AppConfigHolder
import app.image.ImageLoaderHolder
import app.image.ImageRequest
import app.image.ImageTarget
import app.recorder.dialog.RecorderActions
import app.recorder.util.BitmapDefaults

class RecordView : FrameLayout {
    var waveImageView: WaveImageView? = null
        private set
    private var playingStatusTag: ImageView? = null
    private lateinit var recordingAnimation: LottieAnimationView
    private var nextStepButton: ImageView? = null
    var statusView: RecorderStatusView? = null
        private set
    /**
     * Holds the last value given to setRecordStatus; values it does not recognise are stored but
     * change no views.
     */
    private var recordStatus = 0
    private var recordBtnListener: OnRecordBtnClickListener? = null
    /**
     * Receives the actions that clicks choose; without it, clicks only notify the listener.
     */
    private var recordCallback: RecorderActions? = null

    /**
     * Set by loadCover to the last URL requested, null included.
     */
    var coverUrl: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Attaches the layout directly to this view, so the lookups below search its new children.
        LayoutInflater.from(context).inflate(R.layout.record_layout_view, this)
        statusView = findViewById(R.id.record_status_view)
        nextStepButton = findViewById(R.id.next_step_btn)
        waveImageView = findViewById(R.id.playing_status_iv)
        playingStatusTag = findViewById(R.id.playing_status_tag_iv)
        recordingAnimation = findViewById(R.id.recording_view)
        statusView?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                recordBtnListener?.onStatusClick(recordStatus)
                // The listener hears the status before the action runs: 0 does nothing, 1 calls
                // release, and any other value calls startRecording.
                when (recordStatus) {
                    0 -> {}
                    1 -> recordCallback?.release()
                    else -> recordCallback?.startRecording()
                }
            }
        })
        nextStepButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // upload is requested before the listener's onNextStepClick runs.
                recordCallback?.upload()
                recordBtnListener?.onNextStepClick()
            }
        })
        waveImageView?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // 6 calls stop, and 2 or 7 toggle playback; the listener is told the status
                // afterwards, whatever its value.
                when (recordStatus) {
                    6 -> recordCallback?.stop()
                    2, 7 -> recordCallback?.togglePlayback()
                }
                recordBtnListener?.onPlayClick(recordStatus)
            }
        })
        // Starts in status 0: the next-step button, wave view, playing tag and recording animation
        // are all hidden.
        setRecordStatus(0)
    }

    /**
     * Stores coverUrl, asks the image loader for it with defaultCover as the error image, and
     * paints the result into waveImageView. The wave color is applied right after the request,
     * whatever the load outcome.
     */
    fun loadCover(coverUrl: String?, @DrawableRes defaultCover: Int, waveColor: Int) {
        this.coverUrl = coverUrl
        val builder = ImageRequest.Builder(coverUrl ?: "").apply {
            this.errorResId = defaultCover
            transform.type = 10
        }
        val target = object : ImageTarget(AppConfigHolder.getApplication()) {
            // A loaded bitmap is shown as it is, without the oval crop that drawables get.
            override fun onBitmapLoaded(bitmap: Bitmap) {
                waveImageView?.bitmap = bitmap
            }

            override fun onDrawableLoaded(drawable: Drawable?) {
                // Turns any drawable into a bitmap. A BitmapDrawable supplies its own; a
                // ColorDrawable gets a 2x2 bitmap; any other drawable gets one of its intrinsic
                // size and is drawn into it.
                drawable?.run {
                    var bitmap: Bitmap? = null
                    try {
                        when (this) {
                            is BitmapDrawable -> {
                                bitmap = this.bitmap
                            }
                            is ColorDrawable -> {
                                bitmap =
                                    Bitmap.createBitmap(2, 2, BitmapDefaults.DEFAULT_CONFIG)
                            }
                            else -> {
                                bitmap = Bitmap.createBitmap(
                                    this.intrinsicWidth,
                                    this.intrinsicHeight,
                                    BitmapDefaults.DEFAULT_CONFIG
                                )
                            }
                        }
                        // A bitmap drawable already holds its pixels; other drawables are rendered first.
                        if (this !is BitmapDrawable && bitmap != null) {
                            val canvas = Canvas(bitmap)
                            this.setBounds(0, 0, canvas.width, canvas.height)
                            this.draw(canvas)
                        }
                    } catch (e: OutOfMemoryError) {
                        // Running out of memory leaves the bitmap null, so nothing is assigned and
                        // the wave view keeps its previous bitmap.
                        bitmap = null
                    }

                    // Crops into a new ARGB_8888 bitmap of the same size. The oval fills the
                    // bounds, so a 100x60 image becomes a 100x60 ellipse and only a square image
                    // becomes a circle.
                    bitmap?.run {
                        val output =
                            Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(output)

                        //画笔
                        val paint = Paint()
                        val rect = Rect(0, 0, this.width, this.height)
                        val rectF = RectF(rect)

                        paint.setAntiAlias(true)
                        // Clears to fully transparent so that everything outside the oval stays
                        // transparent.
                        canvas.drawARGB(0, 0, 0, 0)
                        paint.setColor(-0xbdbdbe)

                        canvas.drawOval(rectF, paint)
                        //然后2将原来的图片画到生成的矩形位图上
                        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN)) //设置图形重合时的显示规则，这里是取上层绘制图形
                        canvas.drawBitmap(this, rect, rect, paint)
                        output
                    }?.apply {
                        // Only a successfully built crop reaches the wave view.
                        waveImageView?.bitmap = this
                    }
                }
            }
        }
        val request = ImageRequest(builder)
        ImageLoaderHolder.instance.loader.loadBitmap(target, request)
        waveImageView?.setWaveColor(waveColor)
    }

    /**
     * Returns the stored status, even one that setRecordStatus did not recognise.
     */
    fun getRecordStatus(): Int {
        return recordStatus
    }

    fun setMax(max: Long) {
        statusView?.max = max
    }

    fun setOnRecordBtnClickListener(listener: OnRecordBtnClickListener) {
        recordBtnListener = listener
    }

    fun setProgress(progress: Long) {
        statusView?.setProgress(progress)
    }

    fun setRecordCallback(callback: RecorderActions) {
        recordCallback = callback
    }

    /**
     * Applies a status to the children. The status button gets 0 or 1 as given, and 5 for statuses
     * 2, 3, 5, 6 and 7. Only status 1 shows the recording animation, and the next-step button and
     * wave view appear only for 2, 6 and 7.
     */
    fun setRecordStatus(status: Int) {
        recordStatus = status
        when (status) {
            5 -> {
                statusView?.recordStatus = 5
                nextStepButton?.visibility = GONE
                waveImageView?.visibility = GONE
                waveImageView?.cancelAnimation()
                playingStatusTag?.visibility = GONE
                setRecordingStatus(false)
            }
            // Statuses 2 and 7 also show the playing tag and stop any wave animation.
            2, 7 -> {
                statusView?.recordStatus = 5
                nextStepButton?.visibility = VISIBLE
                waveImageView?.visibility = VISIBLE
                waveImageView?.cancelAnimation()
                playingStatusTag?.visibility = VISIBLE
                setRecordingStatus(false)
            }
            3 -> {
                statusView?.recordStatus = 5
                nextStepButton?.visibility = GONE
                waveImageView?.visibility = GONE
                waveImageView?.cancelAnimation()
                playingStatusTag?.visibility = GONE
                setRecordingStatus(false)
            }
            0 -> {
                statusView?.recordStatus = 0
                nextStepButton?.visibility = GONE
                waveImageView?.visibility = GONE
                waveImageView?.cancelAnimation()
                playingStatusTag?.visibility = GONE
                setRecordingStatus(false)
            }
            1 -> {
                statusView?.recordStatus = 1
                nextStepButton?.visibility = GONE
                waveImageView?.visibility = GONE
                waveImageView?.cancelAnimation()
                playingStatusTag?.visibility = GONE
                setRecordingStatus(true)
            }
            // Unlike 2 and 7, status 6 hides the playing tag and restarts the wave animation: any
            // running animator is cancelled and the scale is reset to 1 before starting again.
            6 -> {
                statusView?.recordStatus = 5
                nextStepButton?.visibility = VISIBLE
                waveImageView?.visibility = VISIBLE
                waveImageView?.apply {
                    if (waveAnimator.isRunning) waveAnimator.cancel()
                    waveScale = 1.0f
                    waveAnimator.start()
                }
                playingStatusTag?.visibility = GONE
                setRecordingStatus(false)
            }
            else -> {
            }
        }
    }

    /**
     * Either shows and plays the Lottie animation or hides and pauses it. The isAnimating checks
     * keep it from restarting a running animation or pausing an idle one.
     */
    fun setRecordingStatus(isRec: Boolean) {
        if (isRec) {
            recordingAnimation.visibility = VISIBLE
            recordingAnimation.apply {
                if (!isAnimating) playAnimation()
            }
        } else {
            recordingAnimation.visibility = GONE
            recordingAnimation.apply {
                if (isAnimating) pauseAnimation()
            }
        }
    }

    /**
     * onStatusClick and onPlayClick receive the status at click time; onNextStepClick fires after
     * RecorderActions.upload.
     */
    interface OnRecordBtnClickListener {
        fun onStatusClick(status: Int)
        fun onPlayClick(status: Int)
        fun onNextStepClick()
    }
}
