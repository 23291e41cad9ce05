/*
 * Stores an IndicatorConfig and updates its currentPosition and slideProgress from the pager
 * callbacks, then invalidates so a subclass's drawing can read them. notifyDataChanged also
 * requests a new layout.
 */
package com.seldatra.android.widget.indicator.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.indicator.config.IndicatorConfig

/**
 * Keeps the indicator options and the pager state in them; subclasses draw.
 */
open class BaseIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IIndicator {

    var mIndicatorOptions = IndicatorConfig()

    val pageSize: Int
        get() = mIndicatorOptions.count

    override fun setIndicatorOptions(options: IndicatorConfig) {
        // The same object is kept, not a copy, so later changes the banner makes to it are seen
        // here.
        mIndicatorOptions = options
    }

    open fun refreshDrawer() {
        requestLayout()
        invalidate()
    }

    override fun notifyDataChanged() {
        refreshDrawer()
    }

    override fun onPageSelected(position: Int) {
        // slide mode 0 jumps from page to page; the others follow the scroll
        if (mIndicatorOptions.slideMode == 0) {
            mIndicatorOptions.currentPosition = position
            mIndicatorOptions.slideProgress = 0f
            invalidate()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mIndicatorOptions.slideMode != 0 && pageSize > 1) {
            // Taking the position modulo the page count keeps it in range: position 4 with 3 pages
            // gives 1. The pageSize check also avoids a modulo by zero.
            mIndicatorOptions.currentPosition = position % pageSize
            mIndicatorOptions.slideProgress = positionOffset
            invalidate()
        }
    }
}
