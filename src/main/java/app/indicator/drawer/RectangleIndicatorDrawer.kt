/*
 * Draws an indicator item as a rectangle by filling the inherited rect with the inherited paint.
 */
package app.indicator.drawer

import android.graphics.Canvas

import app.indicator.config.IndicatorConfig

//draw Rectangle shape as indicator
internal class RectangleIndicatorDrawer(options: IndicatorConfig) : IndicatorDrawer(options) {

    override fun drawShape(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }

}
