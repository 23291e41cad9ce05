/*
 * Handles taps on banner pages and reads its pages, current item and loop settings from the view's
 * bannerPager. A tap on the shown page fires the listener and tracks a click with a 1-based index.
 * In loop mode, a tap elsewhere moves the ViewPager from its current item by an offset computed
 * from the wrapped index.
 */
package app.ad.view

import app.ad.model.AdItem
import app.ad.track.AdTracker
import app.widget.banner.util.BannerUtils
import com.seldatra.android.ad.view.ADBannerView
import com.seldatra.android.widget.banner.BannerViewPager

/**
 * Clicking the page that is already shown counts as a click. Clicking any other (revealed) page scrolls the
 * pager to it.
 */
class BannerPageListener(
    private val adView: ADBannerView
) : BannerViewPager.OnPageClickListener {

    override fun onPageClick(position: Int) {
        // The view must already have a banner pager, since !! throws if it is null.
        val pager = adView.bannerPager!!
        val size = pager.data.size
        // Out-of-range taps are ignored; with 3 pages, position 3 returns here.
        if (position >= size) {
            return
        }
        // 选中的是当前页：按点击处理
        if (position == pager.currentItem) {
            val item: AdItem = pager.data[position]
            // click
            adView.bannerListener?.onEvent(item.clickUrl ?: "")
            // track
            val adParam = ADBannerView.getAdParams(adView)
            AdTracker.trackClick(
                adView.context,
                adParam.position, position + 1, item.id, item.ruleId,
                adParam.audioId, adParam.packageId, adParam.topicId, adParam.categoryId, adParam.goodsId
            )
            return
        }
        // Looping with a single page falls through to the direct move below.
        if (pager.isLoop && pager.adapter.realCount > 1) {
            val realCount = pager.adapter.realCount
            val currentItem = pager.viewPager.currentItem
            val index = BannerUtils.wrapIndex(pager.isLoop, currentItem, realCount)
            // 循环模式下跨越首尾时只移动一页
            if (currentItem != position) {
                // Crossing the wrap takes one step: with 4 pages, a tap on page 0 while index is 3
                // moves forward one item instead of back three.
                if (position == 0 && index == realCount - 1) {
                    pager.viewPager.setCurrentItem(currentItem + 1, true)
                } else if (index == 0 && position == realCount - 1) {
                    pager.viewPager.setCurrentItem(currentItem - 1, true)
                } else {
                    // Otherwise the move keeps the offset: from index 1, a tap on page 3 adds 2 to
                    // the current item.
                    pager.viewPager.setCurrentItem(currentItem + (position - index), true)
                }
            }
        } else {
            // Without looping, page positions are ViewPager items, so the pager moves straight
            // there.
            pager.viewPager.setCurrentItem(position, true)
        }
    }
}
