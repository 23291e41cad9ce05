/*
 * Hosts a ViewPager2 and drives it from the options in BannerConfigManager. refreshData hands the
 * list to the adapter, sets the start page and the indicator, then starts auto-play: a main-thread
 * task that advances one page per interval. Pager callbacks are converted to data indexes before
 * they reach the indicator and onPageChangeCallback. The looping flag allows at most one posted
 * loop task. Lifecycle events start and stop the loop once this view is registered as an observer
 * of a lifecycle.
 */
package com.seldatra.android.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.widget.banner.config.BannerConfigManager
import app.widget.banner.util.BannerUtils
import com.seldatra.android.widget.indicator.base.IIndicator

/**
 * A banner: a ViewPager2 of pages from [bannerAdapter], looping and playing by itself as the
 * options in [bannerManager] say, with an optional indicator. Follows its lifecycle owner: the
 * loop stops on pause and runs again on resume.
 */
class BannerViewPager<T, VH : BaseViewHolder<T>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DefaultLifecycleObserver {

    interface OnPageClickListener {
        fun onPageClick(position: Int)
    }

    val bannerManager = BannerConfigManager()

    val viewPager = BannerPager(ViewPager2(context))

    var marginPageTransformer: MarginPageTransformer? = null

    var bannerAdapter: BaseBannerAdapter<T, VH>? = null

    val adapter: BaseBannerAdapter<T, VH>
        get() = bannerAdapter!!

    var isCustomIndicator = false

    var indicatorView: IIndicator? = null

    var onPageClickListener: OnPageClickListener? = null

    var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set while a loopTask is posted, so startLoop does not post a second one.
     */
    private var looping = false
    private val loopTask = object : Runnable {
        override fun run() {
            // With fewer than two items the task skips the page change but still reposts itself,
            // so the loop continues until stopLoop.
            if (realCount() > 1) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
            handler.postDelayed(this, bannerManager.bannerOptions.intervalTime.toLong())
        }
    }

    init {
        addView(viewPager.pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The indicator and the outside callback get the index that BannerUtils.wrapIndex
                // returns for the current loop setting and item count, not the adapter's raw
                // position.
                val real = BannerUtils.wrapIndex(isLoop, position, realCount())
                indicatorView?.onPageSelected(real)
                onPageChangeCallback?.onPageSelected(real)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val real = BannerUtils.wrapIndex(isLoop, position, realCount())
                indicatorView?.onPageScrolled(real, positionOffset, positionOffsetPixels)
                onPageChangeCallback?.onPageScrolled(real, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                onPageChangeCallback?.onPageScrollStateChanged(state)
            }
        })
    }

    /** the items shown, in data order */
    val data: List<T>
        get() = bannerAdapter?.dataList ?: emptyList()

    /** the data index of the page shown */
    val currentItem: Int
        get() = BannerUtils.wrapIndex(isLoop, viewPager.currentItem, realCount())

    val isLoop: Boolean
        get() = bannerManager.bannerOptions.infinite

    fun isAutoPlay(): Boolean = bannerManager.bannerOptions.autoPlay

    fun setIndicatorStyle(style: Int) {
        bannerManager.bannerOptions.indicatorOptions.style = style
    }

    /** circle indicators: both dots get this radius */
    fun setIndicatorSliderRadius(radius: Int) {
        // For example, radius 4 sets both widths to 8.
        bannerManager.bannerOptions.setIndicatorSliderWidth(radius * 2, radius * 2)
    }

    private fun realCount() = bannerAdapter?.realCount ?: 0

    /**
     * Shows [list]: the pages are rebuilt, the indicator counts them and the loop starts again.
     */
    fun refreshData(list: List<T>) {
        val adapter = bannerAdapter ?: return
        val options = bannerManager.bannerOptions
        // Stopping first keeps a pending advance from acting on the old pages. It also clears
        // looping, so the startLoop call below can post again.
        stopLoop()
        // infinite is set before setData so the item count reported at the change notification
        // already matches the loop mode.
        adapter.infinite = options.infinite
        adapter.pageClickListener = onPageClickListener
        adapter.setData(list)
        applyReveal(options.leftRevealWidth, options.rightRevealWidth)
        // The adapter is attached only once; later refreshes rely on setData's change
        // notification.
        if (viewPager.pager.adapter !== adapter) {
            viewPager.pager.adapter = adapter
        }
        // a looping banner starts mid-way on the first item, so it can scroll both ways
        val start = if (adapter.infinite && list.size > 1) {
            // With MAX_VALUE 500 and 3 items, 250 - 250 % 3 = 249. That is a multiple of 3, so the
            // first page shows item 0 with 249 pages to its left.
            BaseBannerAdapter.MAX_VALUE / 2 - BaseBannerAdapter.MAX_VALUE / 2 % list.size
        } else 0
        viewPager.setCurrentItem(start, false)

        // The indicator reads count and position from the shared options object, and is hidden
        // when fewer than two items are shown.
        indicatorView?.let {
            options.indicatorOptions.count = list.size
            options.indicatorOptions.currentPosition = 0
            it.setIndicatorOptions(options.indicatorOptions)
            it.notifyDataChanged()
            (it as? View)?.visibility = if (list.size > 1) options.indicatorVisibility else View.GONE
        }
        startLoop()
    }

    private fun applyReveal(left: Int, right: Int) {
        // ViewPager2's first child is the RecyclerView holding its pages. If that cast fails, no
        // padding is applied.
        val recycler = viewPager.pager.getChildAt(0) as? RecyclerView ?: return
        // Each side is padded by its reveal width plus the page margin, for example 20 + 10 = 30
        // pixels. clipToPadding false then lets the neighboring pages draw into that padding.
        recycler.setPadding(left + bannerManager.bannerOptions.pageMargin, 0,
            right + bannerManager.bannerOptions.pageMargin, 0)
        recycler.clipToPadding = false
    }

    fun startLoop() {
        // The first advance comes one interval after starting, not immediately.
        if (!looping && isAutoPlay() && realCount() > 1) {
            looping = true
            handler.postDelayed(loopTask, bannerManager.bannerOptions.intervalTime.toLong())
        }
    }

    fun stopLoop() {
        looping = false
        handler.removeCallbacks(loopTask)
    }

    override fun onResume(owner: LifecycleOwner) {
        startLoop()
    }

    override fun onPause(owner: LifecycleOwner) {
        stopLoop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopLoop()
    }
}
