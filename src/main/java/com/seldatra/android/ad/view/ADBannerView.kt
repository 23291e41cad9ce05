/*
 * Hosts a BannerViewPager of AdItems, with an optional page indicator, inside a ConstraintLayout,
 * styled from XML attributes read in init. The calls must come in order: observeItems sets the
 * ViewModel and lifecycle owner, then applyAdParams rebuilds the children, copies the settings
 * into the pager's bannerOptions and posts the ad parameters to the ViewModel. The ViewModel's
 * output is observed through AdItemsObserver, and updateItems refreshes the pager and toggles
 * visibility. Each page selection reports an impression to AdTracker, using the params stored by
 * applyAdParams.
 */
package com.seldatra.android.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.privoria.PrivoRiaParams
import app.privoria.listener.PlaybackListener
import app.ad.track.AdTracker
import app.ad.view.AdItemsObserver
import app.ad.view.BannerPageListener
import app.ad.model.AdItem
import com.seldatra.android.ad.R
import com.seldatra.android.ad.adapter.ImageAdapter
import com.seldatra.android.ad.adapter.ImageAdapter.ImageViewHolder
import com.seldatra.android.ad.viewModel.BannerViewModel
import com.seldatra.android.widget.banner.BannerViewPager
import com.seldatra.android.widget.indicator.IndicatorView
import com.seldatra.android.widget.indicator.base.IIndicator

class ADBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Fallbacks used when the XML omits scrollDuration or scrollInterval; the mutable fields below
     * start with the same values.
     */
    private val defaultScrollDuration = 600
    private val defaultScrollInterval = 5000

    private var autoPlay = true
    private var scrollDuration = 600
    private var scrollInterval = 5000

    /**
     * These layout and indicator settings are written only in init and are read by applyAdParams,
     * which copies them into the pager's options or the layout params.
     */
    private var pageMargin = 0
    private var rightRevealWidth = 0
    private var leftRevealWidth = 0
    private var pageRadius = 0
    /**
     * A non-empty pageRatio switches the pager to a 0-height, full-width layout sized by
     * ConstraintLayout's dimensionRatio, such as "16:9".
     */
    private var pageRatio: String? = null
    private var pageStyle = 0
    private var pageScale = 1.0f

    private var indicatorNormalColor = 0
    private var indicatorSelectedColor = 0
    private var indicatorSlideMode = 0
    private var indicatorStyle = 0
    private var indicatorBelowPage = false

    private var indicatorGravity = 0
    private var indicatorPageMargin = 0

    private var showIndicator = true

    /**
     * Either a custom indicator from setCustomIndicatorView or an IndicatorView created in
     * applyAdParams. It must also be a View, because it is cast to View to take its id, its layout
     * params and its place as a child.
     */
    private var indicatorView: IIndicator? = null
    /**
     * Created in onFinishInflate or, for a view built in code, in applyAdParams; after that it is
     * dereferenced with !! throughout.
     */
    var bannerPager: BannerViewPager<AdItem, ImageViewHolder>? = null

    /**
     * Set by observeItems. applyAdParams posts to it, so calling applyAdParams first throws on the
     * lateinit access.
     */
    private lateinit var mBannerViewModel: BannerViewModel
    /**
     * Backing list passed to refreshData; updateItems replaces its contents but keeps the same
     * list object.
     */
    private val items = mutableListOf<AdItem>()
    var bannerListener: PlaybackListener? = null
    /**
     * Set by applyAdParams and read through getAdParams for impression tracking; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdParms: PrivoRiaParams
    /**
     * Null until observeItems runs; applyAdParams dereferences it with !! to register the pager as
     * a lifecycle observer.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        indicatorNormalColor = ContextCompat.getColor(context, R.color.indicator_normal_color)
        indicatorSelectedColor = ContextCompat.getColor(context, R.color.indicator_selected_color)
        // The TypedArray is recycled in finally, so it is released even if one of the reads
        // throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ADBannerView)
        a?.run {
            try {
                autoPlay = getBoolean(R.styleable.ADBannerView_autoPlay, true)
                scrollDuration = getInt(R.styleable.ADBannerView_scrollDuration, defaultScrollDuration)
                scrollInterval = getInt(R.styleable.ADBannerView_scrollInterval, defaultScrollInterval)
                pageMargin = getDimensionPixelSize(R.styleable.ADBannerView_pageMargin, 0)
                // When the attribute is absent, the reveal widths, page radius and indicator
                // margin fall back to dimension resources rather than 0.
                rightRevealWidth = getDimensionPixelSize(R.styleable.ADBannerView_rightRevealWidth,
                    resources.getDimensionPixelSize(R.dimen.dp_15))
                leftRevealWidth = getDimensionPixelSize(R.styleable.ADBannerView_leftRevealWidth,
                    resources.getDimensionPixelSize(R.dimen.dp_15))
                pageRadius = getDimensionPixelSize(R.styleable.ADBannerView_pageRadius,
                    resources.getDimensionPixelSize(R.dimen.dp_8))
                pageRatio = getString(R.styleable.ADBannerView_pageRatio)
                pageStyle = getInt(R.styleable.ADBannerView_pageStyle, 0)
                pageScale = getFloat(R.styleable.ADBannerView_pageScale, 1.0f)
                showIndicator = getBoolean(R.styleable.ADBannerView_showindicator,true)
                indicatorBelowPage = getBoolean(R.styleable.ADBannerView_indicatorBelowPage, false)
                indicatorPageMargin = getDimensionPixelSize(R.styleable.ADBannerView_indicatorPageMargin,
                    resources.getDimensionPixelSize(R.dimen.dp_8))
                getDimensionPixelSize(R.styleable.ADBannerView_indicatorGape,
                    resources.getDimensionPixelSize(R.dimen.dp_10)) //没用
                indicatorNormalColor = getColor(R.styleable.ADBannerView_indicatorSlideNormalColor,
                    ContextCompat.getColor(context, R.color.indicator_normal_color))
                indicatorSelectedColor = getColor(R.styleable.ADBannerView_indicatorSlideCheckColor,
                    ContextCompat.getColor(context, R.color.indicator_selected_color))
                indicatorSlideMode = getInt(R.styleable.ADBannerView_indicatorSlideMode, 0)
                indicatorStyle = getInt(R.styleable.ADBannerView_indicatorStyle, 0)
                indicatorGravity = getInt(R.styleable.ADBannerView_indicatorGravity, 0)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Unselected width for the dash and round-rect indicators: slide modes 2, 3 and 5 get dp_10,
     * any other mode gets dp_5.
     */
    private fun getNormalWidth(): Int {
        return when (indicatorSlideMode) {
            2,
            3,
            5 -> {
                resources.getDimensionPixelOffset(R.dimen.dp_10)
            }
            else -> {
                resources.getDimensionPixelOffset(R.dimen.dp_5)
            }
        }
    }

    /**
     * 设置基本指示器配置
     */
    private fun setupCircleIndicator(banner: BannerViewPager<AdItem, ImageViewHolder>) {
        // Slide mode 4 gives the selected dot dp_6 against dp_4 for normal dots; every other mode
        // uses dp_4 for both. Both widths are doubled when passed to setIndicatorSliderWidth, so
        // mode 4 passes 2 × dp_4 and 2 × dp_6.
        val normalWidth: Int
        val selectedWidth: Int
        if (indicatorSlideMode == 4) {
            normalWidth = resources.getDimensionPixelOffset(R.dimen.dp_4)
            selectedWidth = resources.getDimensionPixelOffset(R.dimen.dp_6)
        } else {
            normalWidth = resources.getDimensionPixelOffset(R.dimen.dp_4)
            selectedWidth = normalWidth
        }
        banner.setIndicatorStyle(0)
        banner.setIndicatorSliderRadius(resources.getDimensionPixelOffset(R.dimen.dp_6))
        banner.bannerManager.bannerOptions.setIndicatorSliderWidth(normalWidth * 2, selectedWidth * 2)
    }

    /**
     * Dash style 2: the selected width is fixed at dp_10, the normal width comes from
     * getNormalWidth, and the gap is dp_5. The widths are written directly on indicatorOptions
     * rather than through setIndicatorSliderWidth.
     */
    private fun setupDashIndicator(banner: BannerViewPager<AdItem, ImageViewHolder>) {
        val selectedWidth = resources.getDimensionPixelOffset(R.dimen.dp_10)
        val normalWidth = getNormalWidth()
        banner.setIndicatorStyle(2)
        banner.bannerManager.bannerOptions.indicatorOptions.gap = resources.getDimensionPixelOffset(R.dimen.dp_5)
        banner.setIndicatorSliderRadius(resources.getDimensionPixelOffset(R.dimen.dp_6))
        banner.bannerManager.bannerOptions.indicatorOptions.normalWidth = normalWidth
        banner.bannerManager.bannerOptions.indicatorOptions.selectedWidth = selectedWidth
    }

    /**
     * Same as the dash setup except that the style is 4 and the selected width is a wider dp_15.
     */
    private fun setupRoundRectIndicator(banner: BannerViewPager<AdItem, ImageViewHolder>) {
        val selectedWidth = resources.getDimensionPixelOffset(R.dimen.dp_15)
        val normalWidth = getNormalWidth()
        banner.setIndicatorStyle(4)
        banner.setIndicatorSliderRadius(resources.getDimensionPixelOffset(R.dimen.dp_6))
        banner.bannerManager.bannerOptions.indicatorOptions.gap = resources.getDimensionPixelOffset(R.dimen.dp_5)
        banner.bannerManager.bannerOptions.indicatorOptions.normalWidth = normalWidth
        banner.bannerManager.bannerOptions.indicatorOptions.selectedWidth = selectedWidth
    }

    /**
     * 设置自定义重写指示器
     */
    fun setCustomIndicatorView(indicator: IIndicator) {
        // Only read by applyAdParams, so it must be set before that call; a later change takes
        // effect on the next applyAdParams.
        indicatorView = indicator
    }

    /**
     * Children declared inside this view in XML are discarded and replaced by a new pager. The
     * pager is not added here; only applyAdParams attaches it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            removeAllViews()
        }
        bannerPager = BannerViewPager(context)
        val vp = bannerPager as BannerViewPager<AdItem, ImageViewHolder>
        vp.id = R.id.id_banner_view
    }

    fun applyAdParams(adParms: PrivoRiaParams) {
        this.mAdParms = adParms
        // Clearing the children first lets applyAdParams run again without adding the pager or
        // indicator a second time, which would throw because a View can have only one parent. The
        // method ends by posting position, audio, goods, topic and package ids, plus age and limit
        // as strings, to the ViewModel's anchor; a null position throws there.
        if (childCount > 0) {
            removeAllViews()
        }
        // Covers a banner created in code, where onFinishInflate never ran.
        if (bannerPager == null) {
            bannerPager = BannerViewPager(context)
            bannerPager!!.id = R.id.id_banner_view
        }
        when {
            showIndicator -> {
                var vpLayoutParams: LayoutParams

                // A default IndicatorView is only created when no custom one was set.
                if (indicatorView == null) {
                    indicatorView = IndicatorView(context)
                }

                (indicatorView!! as View).id = R.id.id_indicator_view
                val indicatorLayoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.PARENT_ID
                }

                // Below-page mode chains the pager and indicator vertically. The pager's 0 height
                // with verticalWeight 1 lets it take whatever height the indicator leaves, unless
                // pageRatio fixes its height from the width.
                if (indicatorBelowPage) {
                    vpLayoutParams = if (pageRatio.isNullOrEmpty()) {
                        LayoutParams(LayoutParams.MATCH_PARENT, 0)
                    } else {
                        LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                            matchConstraintPercentWidth = 1f
                            dimensionRatio = pageRatio
                        }
                    }
                    vpLayoutParams.apply {
                        topToTop = LayoutParams.PARENT_ID
                        bottomToTop = R.id.id_indicator_view
                        verticalWeight = 1f
                    }
                    indicatorLayoutParams.apply {
                        bottomToBottom = LayoutParams.PARENT_ID
                        // This refers to the pager id assigned when the pager is built, so both views
                        // are chained vertically.
                        topToBottom = R.id.id_banner_view
                    }
                } else {
                    // Overlay mode: the pager fills the parent, and the indicator is constrained
                    // to both top and bottom with verticalBias 1, which pins it to the bottom
                    // edge.
                    vpLayoutParams = if (pageRatio.isNullOrEmpty()) {
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    } else {
                        LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                            matchConstraintPercentWidth = 1f
                            dimensionRatio = pageRatio
                        }
                    }
                    indicatorLayoutParams.apply {
                        bottomToBottom = LayoutParams.PARENT_ID
                        topToTop = LayoutParams.PARENT_ID
                        verticalBias = 1f
                    }
                }

                // Gravity 0 centres the indicator, 2 pushes it left and 4 pushes it right; any
                // other value keeps ConstraintLayout's default bias of 0.5.
                when (indicatorGravity) {
                    0 -> indicatorLayoutParams.horizontalBias = 0.5f
                    2 -> indicatorLayoutParams.horizontalBias = 0f
                    4 -> indicatorLayoutParams.horizontalBias = 1f
                }

                // The side margins add pageMargin so the indicator lines up with the inset page.
                // For example, indicatorPageMargin 8px and pageMargin 12px give 20px left and
                // right and 8px top and bottom.
                val pnm = indicatorPageMargin + pageMargin
                indicatorLayoutParams.setMargins(pnm, indicatorPageMargin, pnm, indicatorPageMargin)

                bannerPager !!.layoutParams = vpLayoutParams
                addView(bannerPager)

                (indicatorView!! as View).layoutParams = indicatorLayoutParams
                // Adding the indicator last puts it above the pager in drawing order when the two
                // overlap.
                addView(indicatorView as View, childCount)
            }
            else -> {
                // Without an indicator, only the pager is added, using the same ratio rule as the
                // other layouts.
                val vpLayoutParams: LayoutParams = if (pageRatio.isNullOrEmpty()) {
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                } else {
                    LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                        matchConstraintPercentWidth = 1f
                        dimensionRatio = pageRatio
                    }
                }
                addView(bannerPager, vpLayoutParams)
            }
        }

        // infinite is only forced on when auto-play is active; with autoPlay false it keeps
        // whatever value bannerOptions already had.
        bannerPager!!.bannerManager.bannerOptions.autoPlay = autoPlay
        if (bannerPager!!.isAutoPlay()) {
            bannerPager!!.bannerManager.bannerOptions.infinite = true
        }

        bannerPager!!.bannerManager.bannerOptions.scrollDuration = scrollDuration

        bannerPager!!.bannerManager.bannerOptions.intervalTime = scrollInterval

        bannerPager!!.bannerManager.bannerOptions.pageMargin = pageMargin
        // The previous margin transformer is removed before the new one is added, so repeated
        // applyAdParams calls don't stack margins.
        bannerPager!!.marginPageTransformer
            ?.let {
                bannerPager!!.viewPager.removeTransformer(it)
            }
        val pageMarginTransformer = MarginPageTransformer(pageMargin)
        bannerPager!!.marginPageTransformer = pageMarginTransformer
        bannerPager!!.viewPager.addTransformer(pageMarginTransformer)

        bannerPager!!.bannerManager.bannerOptions.rightRevealWidth = rightRevealWidth

        bannerPager!!.bannerManager.bannerOptions.leftRevealWidth = leftRevealWidth

        bannerPager!!.bannerManager.bannerOptions.pageStyle = pageStyle

        bannerPager!!.bannerManager.bannerOptions.minScale = pageScale

        // Throws if observeItems has not run yet, because lifecycleOwner is still null.
        lifecycleOwner !!.lifecycle.addObserver(bannerPager!!);

        if (showIndicator) {
            // The branch above has already created indicatorView, so a default IndicatorView is
            // also installed as the pager's custom indicator.
            if (indicatorView != null && indicatorView is View) {
                bannerPager!!.isCustomIndicator = true
                bannerPager!!.indicatorView = indicatorView
            }

            bannerPager!!.bannerManager.bannerOptions.indicatorGravity = indicatorGravity

            bannerPager!!.bannerManager.bannerOptions.indicatorOptions.slideMode = indicatorSlideMode

            bannerPager!!.bannerManager.bannerOptions.indicatorOptions.normalColor = indicatorNormalColor

            bannerPager!!.bannerManager.bannerOptions.indicatorOptions.selectedColor = indicatorSelectedColor

            // For styles other than 0, 2 and 4, the pager keeps its existing indicator style and
            // sizes; only colours, gravity and slide mode are applied.
            when (indicatorStyle) {
                0 -> {
                    setupCircleIndicator(bannerPager!!)
                }
                2 -> {
                    setupDashIndicator(bannerPager!!)
                }
                4 -> {
                    setupRoundRectIndicator(bannerPager!!)
                }
            }
        } else {
            bannerPager!!.bannerManager.bannerOptions.indicatorVisibility = View.GONE
        }
        // The indicator margin in the pager options is zeroed, since placement comes from the
        // ConstraintLayout params set above.
        bannerPager!!.bannerManager.bannerOptions.indicatorMargin = 0

        // A new adapter is set on each call, using the XML page radius as the corner radius.
        bannerPager!!.bannerAdapter = ImageAdapter(cornerRadius = pageRadius, roundCorners = true)

        // BannerPageListener receives this view, not the pager.
        bannerPager!!.onPageClickListener = BannerPageListener(this)

        // Reports one impression per selected page. Positions at or past the current data size are
        // ignored, so the cast and index below stay within the list.
        bannerPager!!.onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val vp = this@ADBannerView.bannerPager!!
                if (position >= vp.data.size) {
                    return
                }
                val itemData = vp.data[position] as AdItem
                // Uses the params from the most recent applyAdParams, together with the page
                // position and the item's id and ruleId.
                val adParams = getAdParams(this@ADBannerView)
                AdTracker.trackShow(this@ADBannerView.context, adParams.position, position,
                    itemData.id, itemData.ruleId,
                    adParams.audioId, adParams.packageId, adParams.topicId, adParams.categoryId, adParams.goodsId)
            }
        }

        // update params
        mBannerViewModel.adAdapter.anchor.postValue(arrayOf(
            adParms.position!!,
            adParms.audioId,
            adParms.goodsId,
            adParms.topicId,
            adParms.packageId,
            adParms.age?.toString(),
            adParms.limit?.toString()
        ))
    }

    /**
     * Must run before applyAdParams. The owner must also be a ViewModelStoreOwner, or the cast
     * throws. The ViewModel is stored in the owner's store under this view's toString() as its
     * key, and the view registers itself as the lifecycleOwner used later.
     */
    fun observeItems(owner: LifecycleOwner) {
        mBannerViewModel = ViewModelProvider(owner as ViewModelStoreOwner)[toString(), BannerViewModel::class.java]

        mBannerViewModel.adAdapter.output.observe(owner, AdItemsObserver<Any>(this))

        lifecycleOwner = owner
    }

    companion object {
        @JvmStatic
        fun updateItems(bannerView: ADBannerView, data: List<AdItem>?) {
            if (data.isNullOrEmpty()) {
                // hide view
                if (bannerView.visibility != View.GONE) {
                    bannerView.visibility = View.GONE
                }
                bannerView.bannerListener?.onPrepared()
            } else {
                // show view
                if (bannerView.visibility != View.VISIBLE) {
                    bannerView.visibility = View.VISIBLE
                }
                bannerView.items.clear()
                bannerView.items.addAll(data)
                bannerView.bannerListener?.onFinished()
                bannerView.bannerPager?.refreshData(bannerView.items)
            }
        }

        @JvmStatic
        fun getAdParams(bannerView: ADBannerView): PrivoRiaParams {
            return bannerView.mAdParms
        }

    }
}
