package app.indicator.drawer

import android.graphics.Canvas

/**
 * draw indicator interface
 */
interface  IndicatorDrawer2{
    // measure size
    fun measure(screenWidth: Int, screenHeight: Int): BaseDrawer.Size
    //draw indicator
    fun draw(canvas: Canvas)
}
