/*
 * Holds the paint, radius bounds and reusable Size that indicator drawers share. measure() takes
 * the larger and smaller of the normal and selected radii into maxRadius and minRadius and writes
 * the width and height into the one Size object. Both radius fields stay 0 until measure() runs,
 * so drawing code that reads them, as the circle drawer does, depends on measure() being called
 * first. The colour evaluator is created only for slide modes 4 and 5.
 */
package app.indicator.drawer

import android.animation.ArgbEvaluator
import android.graphics.Paint

import app.indicator.config.IndicatorConfig

/**
 * Shared paint and measuring state for indicator drawers
 */
abstract class BaseDrawer(protected val options: IndicatorConfig) : IndicatorDrawer2 {
    protected val paint: Paint = Paint().apply {
        this.isAntiAlias = true
    }
    protected val size: Size = Size()
    inner class Size {
        var width: Int = 0
        var height: Int = 0
    }

    protected var maxRadius = 0f
    protected var minRadius = 0f

    protected var evaluator: ArgbEvaluator? = null

    init {
        // colour-blending slide modes need an evaluator
        if (options.slideMode == 4
                || options.slideMode == 5)
            evaluator = ArgbEvaluator()
    }

    override fun measure(screenWidth: Int, screenHeight: Int): Size{
        val normalRadius: Float = options.radius
        val selectedRadius: Float = options.selectedRadius
        maxRadius = if(normalRadius >= selectedRadius) normalRadius
        else selectedRadius
        minRadius = if(normalRadius <= selectedRadius) normalRadius
        else selectedRadius
        val count: Int = options.count
        val padding: Float = options.spacing
        // width: the largest item plus (count-1) gaps and (count-1) smallest items
        size.width = (maxRadius + padding * (count-1) + minRadius * (count-1)).toInt()
        size.height = getDrawnSize()

        // The same Size instance is returned on every call, so a caller holding it sees later
        // measurements.
        return size
    }

    // get drawing height
    open fun getDrawnSize() : Int{
        return options.drawnRadius.toInt() + 1
    }
}
