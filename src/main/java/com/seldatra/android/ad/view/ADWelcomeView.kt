/*
 * A ConstraintLayout for the welcome ad. It inflates the ad layout, then reads styled attributes
 * for the timer's margin, width share, aspect ratio and countdown length, and places the timer
 * view from those values. The init block must read the attributes before it calls
 * setHorizontalPosition, because that method uses margin, widthPercent and ratio. Image clicks go
 * to an AdClickListener and timer events go to a TimeCallbackAdapter, and both are given this
 * view. On detach the image is emptied and removed.
 */
package com.seldatra.android.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldatra.android.ad.R
import lib.common.android.ad.handler.AdClickListener
import lib.common.android.ad.handler.TimeCallbackAdapter
import lib.common.android.ad.model.AdItem
import app.privoria.PrivoRiaParams
import app.privoria.listener.ExtendedPlaybackListener

/**
 * 开屏广告
 */
class ADWelcomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var adImage: ImageView? = null
    private var timerView: TimerTextView? = null
    var adData: AdItem? = null
    var adLoader: ExtendedPlaybackListener? = null

    private lateinit var mAdParms: PrivoRiaParams

    /**
     * Countdown length in seconds: 3 unless the countDownTime attribute sets another value.
     */
    var countDownSeconds = 3

    /**
     * Pixel margin used as both the timer's top and right margin. It defaults to the dp_15
     * dimension when the attribute is absent.
     */
    private var margin = 0
    /**
     * Share of the parent's width given to the timer. For example, 0.15 on a 1080 px parent gives
     * 162 px when the width is percent-constrained.
     */
    private var widthPercent = 0.15f
    /**
     * Optional ConstraintLayout ratio string. When it is null, the timer keeps the dimensionRatio
     * from the layout file.
     */
    private var ratio: String? = null
    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.ADWelcomeView
        )?.apply {
            try {
                margin = getDimensionPixelSize(
                    R.styleable.ADWelcomeView_timetvMargin,
                    resources.getDimensionPixelSize(R.dimen.dp_15)
                )
                widthPercent =
                    getFloat(R.styleable.ADWelcomeView_timetvWidthPercent, 0.15f)
                ratio = getString(R.styleable.ADWelcomeView_timetvRatio)
                countDownSeconds = getInt(R.styleable.ADWelcomeView_countDownTime, 3)
            } finally {
                // recycle sits in finally so the TypedArray is released even if one of the reads
                // throws.
                recycle()
            }
        }

        inflate(context, R.layout.ad_welcole_layout, this)
        adImage = findViewById(R.id.mAdImg)
        timerView = findViewById(R.id.mTimerTextView)
        // This must come after the attribute block; called earlier, it would apply the default
        // margin and width instead of the styled ones.
        setHorizontalPosition(timerView!!)
        adImage!!.setOnClickListener(AdClickListener(this@ADWelcomeView))
        timerView!!.setTimeCallback(TimeCallbackAdapter(this))
    }

    private fun setHorizontalPosition(view: View) {
        // The cast holds because inflate has made the timer a child of this ConstraintLayout.
        val layoutParams = view.layoutParams as LayoutParams
        //垂直方向设置
        //水平居右
        layoutParams.startToStart = LayoutParams.PARENT_ID
        // Pinning both start and end to the parent lets the percent width and the right margin
        // decide where the timer sits horizontally.
        layoutParams.endToEnd = LayoutParams.PARENT_ID

        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID

        layoutParams.topMargin = margin //相对竖直距离

        layoutParams.rightMargin = margin //水平左右边距，与位置相反

        layoutParams.matchConstraintPercentWidth = widthPercent //在父控件比例
        if (ratio != null)
            // This runs only when a ratio was given, so a missing attribute never clears a ratio
            // set in the layout.
            layoutParams.dimensionRatio = ratio //宽高比，如16:9

        // The params are assigned back so the view requests a new layout with them.
        view.layoutParams = layoutParams

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drawable, bitmap and background are all cleared before removal, so the detached view
        // keeps no image data alive.
        adImage?.let {
            it.setImageDrawable(null)
            it.setImageBitmap(null)
            it.background = null
            removeView(it)
        }
        adImage = null
    }

}
