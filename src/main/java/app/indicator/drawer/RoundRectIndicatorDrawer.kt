/*
 * Draws each indicator item as a rounded rectangle in the shared rect, with both corner radii set
 * to the item height that draw passes.
 */
package app.indicator.drawer

import android.graphics.Canvas
import app.indicator.config.IndicatorConfig

class RoundRectIndicatorDrawer(config: IndicatorConfig) : IndicatorDrawer(config) {

    override fun drawBase(
        canvas: Canvas,
        radiusX: Float,
        radiusY: Float,
    ) {
        canvas.drawRoundRect(rect, radiusX, radiusY, paint)
    }

}
