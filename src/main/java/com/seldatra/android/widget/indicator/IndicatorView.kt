/*
 * Indicator view that hands measuring and drawing to a drawer dispatcher built from the base
 * class's indicator options. refreshDrawer recreates the dispatcher, and setIndicatorOptions tells
 * it to create a drawer, so it follows option changes before the next measure or draw.
 */
package com.seldatra.android.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import app.indicator.config.IndicatorConfig
import app.indicator.drawer.IndicatorDrawerDispatcher as DrawerController
import com.seldatra.android.widget.indicator.base.BaseIndicatorView

class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseIndicatorView(context, attrs, defStyleAttr) {

    /**
     * Built during construction from mIndicatorOptions, so the base class must already have
     * options in place.
     */
    private var drawer: DrawerController? = DrawerController(mIndicatorOptions)

    override fun refreshDrawer() {
        // The dispatcher is rebuilt before super runs, so the base refresh works with the new one
        // already in place.
        drawer = DrawerController(mIndicatorOptions)
        super.refreshDrawer()
    }

    override fun setIndicatorOptions(options: IndicatorConfig) {
        super.setIndicatorOptions(options)
        // Runs after super, so the base options update happens first.
        drawer?.createDrawer(options)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawer?.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The !! throws if drawer is null; the code shown only ever assigns it a non-null
        // dispatcher.
        val size = drawer!!.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(size.width, size.height)
    }
}
