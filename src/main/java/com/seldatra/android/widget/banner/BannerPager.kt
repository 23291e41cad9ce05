/*
 * Installs the composite as the pager's only transformer at construction; the other members
 * forward item access to the pager.
 */
package com.seldatra.android.widget.banner

import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

/**
 * The ViewPager2 inside a [BannerViewPager], with its page transformers kept in one composite so
 * they can be added and removed one by one.
 */
class BannerPager(val pager: ViewPager2) {
    private val transformers = CompositePageTransformer()

    init {
        pager.setPageTransformer(transformers)
    }

    val currentItem: Int
        get() = pager.currentItem

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        pager.setCurrentItem(item, smoothScroll)
    }

    fun addTransformer(transformer: ViewPager2.PageTransformer) {
        transformers.addTransformer(transformer)
        // requestTransform reapplies the transformers to the pages already laid out, so the new
        // one takes effect without waiting for a scroll.
        pager.requestTransform()
    }

    fun removeTransformer(transformer: ViewPager2.PageTransformer) {
        transformers.removeTransformer(transformer)
    }
}
