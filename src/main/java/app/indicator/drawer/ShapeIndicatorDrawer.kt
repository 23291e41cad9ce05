/*
 * Draws the indicator as a row of circles. Every item is first painted in the normal colour, and
 * then the selected item is drawn over it according to the slide mode. Item centres sit at x =
 * maxRadius/2 + (radius + spacing) * i and y = maxRadius/2, so measure() must already have set
 * maxRadius and minRadius. Modes 4 and 5 blend colours with BaseDrawer's evaluator, mode 3
 * stretches a round rectangle in the reused rectF, and modes 0 and 2 slide one circle between
 * neighbours. Any other mode leaves only the normal dots.
 */
package app.indicator.drawer

import android.graphics.Canvas
import android.graphics.RectF

import app.indicator.config.IndicatorConfig

/**
 * Circle indicator drawer
 */
class ShapeIndicatorDrawer(options: IndicatorConfig) : BaseDrawer(options) {
    /**
     * bounds reused by the round rectangle slide mode
     */
    private val rectF = RectF()

    override fun draw(canvas: Canvas) {
        val count = options.count
        // With zero or one item nothing at all is drawn, not even the normal dot.
        if (count <= 1) {
            return
        }
        val radius = options.radius
        paint.color = options.normalColor
        for (i in 0 until count) {
            // The radius passed here is radius/2, so options.radius acts as a diameter. For
            // example, radius 10, spacing 6 and maxRadius 12 put the centres at 6, 22 and 38.
            canvas.drawCircle(maxRadius/2f + (radius + options.spacing) * i,
                    maxRadius/2f, radius/2f, paint)
        }
        paint.color = options.selectedColor
        when (options.slideMode) {
            // selected dot fades out while the next one fades in
            5 -> {
                val position: Int = options.currentPosition
                val progress: Float = options.slideProgress
                var cx: Float = (maxRadius/2f) + (radius + options.spacing) * position
                // At progress 0 the blend gives selectedColor and at 1 it gives normalColor, so
                // the current dot fades out as the slide advances.
                val evaluateColor: Int = evaluator?.evaluate(progress, options.selectedColor, options.normalColor) as Int
                paint.color = evaluateColor
                canvas.drawCircle(cx, maxRadius/2f, radius/2f, paint)

                val selectedRadius: Float = options.selectedRadius
                // the last item wraps around to the first one
                cx = if(position == options.count-1) maxRadius/2f else cx + options.spacing + options.radius
                // Passing 1-progress reverses the blend, so the neighbour goes from normalColor at
                // progress 0 to selectedColor at progress 1.
                val evaluateUnselected: Int = evaluator?.evaluate(1-progress, options.selectedColor, options.normalColor) as Int
                paint.color = evaluateUnselected
                canvas.drawCircle(cx, maxRadius/2f, selectedRadius/2f, paint)
            }
            // colour and size pass over to the next dot
            4 -> {
                val position:Int = options.currentPosition
                val progress:Float = options.slideProgress
                var cx:Float = maxRadius/2f + (radius+options.spacing)*position
                // At progress 1 this circle is skipped, so only the normal dot remains at the
                // current position.
                if(progress < 1){
                    val evaluateColor: Int = evaluator?.evaluate(progress, options.selectedColor, options.normalColor) as Int
                    paint.color = evaluateColor
                    val selectedRadius = options.selectedRadius
                    // The radius shrinks linearly from selectedRadius/2 to radius/2. For example,
                    // selectedRadius 20, radius 10 and progress 0.5 give 10 - 5*0.5 = 7.5.
                    canvas.drawCircle(cx, maxRadius/2f, selectedRadius/2f-(selectedRadius/2f-options.radius /2f)*progress,
                            paint
                    )
                }
                // From the last item, the growing circle is drawn on the first dot, and its radius
                // runs from minRadius/2 to maxRadius/2 instead of from radius/2 to
                // selectedRadius/2.
                if(position == options.count-1){
                    //evaluate last indicator's color
                    val evaluateColor: Int = evaluator?.evaluate(progress, options.normalColor, options.selectedColor) as Int
                    paint.color = evaluateColor
                    canvas.drawCircle(maxRadius/2f, maxRadius/2f,
                            (maxRadius/2f - minRadius/2f) * progress + minRadius/2f,
                            paint)
                } else {
                    // At progress 0 the next dot is not drawn over, so it keeps its normal look.
                    if(progress > 0){
                        val evaluateColor: Int = evaluator?.evaluate(progress, options.normalColor, options.selectedColor) as Int
                        paint.color = evaluateColor
                        cx += options.spacing + options.radius
                        canvas.drawCircle(cx, maxRadius/2f, options.radius/2f +
                                (options.selectedRadius/2f - options.radius/2f) *progress, paint
                        )
                    }
                }
            }
            // stretching round rectangle
            3 -> {
                val roundRadius = options.radius
                val roundProgress = options.slideProgress
                // currentIndicator is current item, to calculate right indicator point
                val currentIndicator:Int = options.currentPosition

                val currentIndicatorPoint: Float = maxRadius/2f +
                        currentIndicator * (roundRadius+options.spacing)
                // The start edge stays at the current dot's left edge until progress 0.5 and then
                // moves one full step by progress 1. The end edge moves twice as fast and is
                // capped at one step. With radius 10 and spacing 6 (a step of 16), progress 0.25
                // spans point-5 to point+13, and progress 0.75 spans point+3 to point+21.
                val startPosition: Float = currentIndicatorPoint + Math.max(
                        (roundProgress-0.5f) * (roundRadius+options.spacing)*2.0f, 0.0f
                ) - options.radius / 2f
                val endPosition: Float = currentIndicatorPoint +
                        Math.min(roundProgress* (roundRadius+options.spacing)*2.0f, roundRadius+options.spacing) +
                        options.radius / 2f
                // The bar is roundRadius tall, and both of its corner radii equal roundRadius.
                rectF.set(startPosition, 0f, endPosition, roundRadius)
                canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint)
            }
            // selected circle slides to the next dot
            0, 2 -> {
                // get current indicator and pin point
                val fromPosition = options.currentPosition
                val padding:Float = options.radius + options.spacing
                val fromPoint:Float = maxRadius/2f + padding*fromPosition
                // The modulo makes the last item slide back to the first. With count 4 and
                // position 3, toPoint is item 0, and the circle moves linearly by slideProgress.
                val toPoint:Float = maxRadius/2f + padding* ((fromPosition + 1) % options.count)
                canvas.drawCircle(fromPoint + (toPoint-fromPoint)*options.slideProgress, maxRadius/2f, options.selectedRadius/2f,
                        paint)
            }
        }
    }

    /**
     * The drawn height is maxRadius truncated to Int, replacing BaseDrawer's drawnRadius + 1.
     */
    override fun getDrawnSize(): Int {
        return maxRadius.toInt()
    }


}
