package app.indicator.drawer

import android.graphics.Canvas

import app.indicator.config.IndicatorConfig

// delegates drawing and measuring to the drawer chosen by the indicator style
class IndicatorDrawerDispatcher(options: IndicatorConfig) : IndicatorDrawer2 {

    /**
     * Set in init, so it is assigned before draw or measure can run.
     */
    lateinit var drawer: IndicatorDrawer2

    init {
        createDrawer(options)
    }

    override fun draw(canvas: Canvas) {
        drawer.draw(canvas)
    }

    // measure indicator size
    override fun measure(screenWidth: Int, screenHeight: Int): BaseDrawer.Size {
        return drawer.measure(screenWidth, screenHeight)
    }

    // pick the drawer for the indicator style
    fun createDrawer(options: IndicatorConfig) {
        // Can be called again to swap the drawer after the style changes.
        drawer = when(options.style){
            // rectangle
            2 -> RectangleIndicatorDrawer(options)
            // round rectangle
            4 -> RoundRectIndicatorDrawer(options)
            // any other style draws circles
            else -> ShapeIndicatorDrawer(options)

        }
    }
}
