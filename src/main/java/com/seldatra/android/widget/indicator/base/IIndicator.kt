/*
 * Lets BannerViewPager drive any indicator. It sends the options first, then a data-change notice,
 * then selected and scrolled pages as they happen.
 */
package com.seldatra.android.widget.indicator.base

import app.indicator.config.IndicatorConfig

/**
 * An indicator a banner drives: it gets the options (with the page count), is told when they
 * changed and follows the pager.
 */
interface IIndicator {
    fun setIndicatorOptions(options: IndicatorConfig)

    fun notifyDataChanged()

    fun onPageSelected(position: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
}
