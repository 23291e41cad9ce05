/*
 * Draws a row of indicator items from config on every call, using the item count, widths, colors,
 * spacing, style, current position and slide progress. Each item is placed by setting the shared
 * rect and the paint color and then calling drawBase, so a subclass only decides the shape. When
 * normal and selected widths match and style is nonzero, every item is first drawn in the normal
 * color and the selected one is overlaid according to style. Otherwise a single pass places each
 * item, with the current one wider. Colors between selected and normal are taken from an
 * ArgbEvaluator at slideProgress.
 */
package app.indicator.drawer

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.RectF
import app.indicator.config.IndicatorConfig
import kotlin.math.max
import kotlin.math.min

open class IndicatorDrawer(val config: IndicatorConfig) : BaseDrawer(config) {

    /**
     * Reused for every item: each branch sets it just before drawBase, which reads it, so a
     * subclass must draw from it during that call only.
     */
    val rect = RectF()

    // the selected item's width and a normal item's width, as measured
    private val viewWidth get() = maxRadius
    private val itemSize get() = minRadius
    private val fallbackEvaluator = ArgbEvaluator()
    /**
     * Uses the inherited evaluator when it is non-null, otherwise this drawer's own ArgbEvaluator.
     */
    private val argbEvaluator get() = evaluator ?: fallbackEvaluator


    override fun draw(canvas: Canvas) {
        val count = config.count

        // With zero or one item nothing is drawn, so a single page shows no indicator.
        if (count <= 1) {
            return
        }

        // Equal widths with a nonzero style: all items are drawn normal, then styles 2, 3 and 5
        // overlay the selected item before returning; style 0 or differing widths use the single
        // pass further down.
        if (config.normalWidth == config.selectedWidth && config.style != 0) {

            for (i in 0 until count) {
                paint.color = config.normalColor
                val cy = config.height()
                // Each slot is spacing + viewWidth wide and the item sits at the right end of the
                // slot's first viewWidth; with spacing 4, viewWidth 10 and itemSize 10, item 2
                // spans 28..38.
                val left = viewWidth - itemSize + (i * config.spacing + i * viewWidth)
                rect.set(left, 0F, itemSize + left, cy)
                drawBase(canvas, cy, cy)
            }

            paint.color = config.selectedColor
            when (config.style) {
                2 -> {
                    val position = config.currentPosition
                    val spacing = config.spacing
                    val cy = config.height()
                    // The selected item slides linearly one slot per unit of progress: spacing 4,
                    // viewWidth 10, position 1, progress 0.5 gives left 7 + 14 = 21 and right 31.
                    val left = (spacing + viewWidth) * config.slideProgress + (position * spacing + position * viewWidth)
                    rect.set(left, 0F, viewWidth + left, cy)
                    drawBase(canvas, cy, cy)
                }

                3 -> {
                    val cy = config.height()
                    val progress = config.slideProgress
                    val position = config.currentPosition
                    val distance = config.spacing + config.normalWidth
                    val center = position * distance + viewWidth / 2
                    // In the first half of progress only the right edge advances, by up to one
                    // distance; in the second half the left edge catches up. With spacing 4,
                    // normalWidth 10, viewWidth 10, position 0: progress 0.25 gives 0..17, 0.75
                    // gives 7..24, and 1 gives 14..24.
                    val left = max((progress - 0.5f) * distance * 2.0f, 0F) + center - config.normalWidth / 2
                    val right = config.normalWidth / 2 + (min(progress * distance * 2.0f, distance) + center)
                    rect.set(left, 0F, right, cy)
                    drawBase(canvas, cy, cy)
                }

                5 -> {
                    val position = config.currentPosition
                    val progress = config.slideProgress
                    val left = position * config.spacing + itemSize * position
                    // The current item fades from selectedColor at progress 0 toward normalColor
                    // at 1, and is skipped from 0.99 up, which leaves the normal item from the
                    // first loop showing.
                    if (progress < 0.99) {
                        paint.color = argbEvaluator?.evaluate(
                            progress,
                            config.selectedColor,
                            config.normalColor
                        ) as Int
                        rect.set(left, 0F, itemSize + left, config.height())
                        drawBase(canvas, config.height(), config.height())
                    }
                    // the item after the current one, wrapping to the first
                    var nextLeft = left + config.spacing + config.normalWidth
                    if (position == count - 1) {
                        nextLeft = 0F
                    }
                    // Fraction 1 - progress runs the next item's color from normalColor at
                    // progress 0 to selectedColor at 1, the mirror of the current item.
                    paint.color = argbEvaluator?.evaluate(
                        1 - progress,
                        config.selectedColor,
                        config.normalColor
                    ) as Int
                    rect.set(nextLeft, 0F, itemSize + nextLeft, config.height())
                    drawBase(canvas, config.height(), config.height())
                }

                else -> {}
            }
            // Returning here keeps the per-item pass below from also running.
            return
        }

        for (i in 0 until count) {
            if (config.style == 4) {
                val selectedColor = config.selectedColor
                val spacing = config.spacing
                val cy = config.height()
                val position = config.currentPosition
                val normalWidth = config.normalWidth
                val selectedWidth = config.selectedWidth

                if (i < position) {
                    paint.color = config.normalColor
                    // When position is the last item, item 0 grows during the wrap, so earlier
                    // items shift right by (selectedWidth - normalWidth) * progress.
                    val left = if (position == count - 1) {
                        (selectedWidth - normalWidth) * config.slideProgress + (i * spacing + i * normalWidth)
                    } else {
                        i * spacing + i * normalWidth
                    }
                    rect.set(left, 0F, normalWidth + left, cy)
                    drawBase(canvas, cy, cy)
                } else if (i == position) {
                    paint.color = selectedColor
                    val progress = config.slideProgress
                    if (position == count - 1) {
                        paint.color = argbEvaluator?.evaluate(
                            progress,
                            selectedColor,
                            config.normalColor
                        ) as Int
                        // Wrapping from the last item: the right edge stays at the row's end and
                        // the left edge moves right with progress, shrinking the item from
                        // selectedWidth to normalWidth as its color turns normal.
                        val right = (config.spacing + normalWidth) * (count - 1) + selectedWidth
                        val left = (selectedWidth - normalWidth) * progress + (right - selectedWidth)
                        rect.set(left, 0F, right, cy)
                        drawBase(canvas, cy, cy)
                    } else {
                        if (progress < 1) {
                            paint.color = argbEvaluator?.evaluate(
                                progress,
                                selectedColor,
                                config.normalColor
                            ) as Int
                            val left = i * spacing + i * normalWidth
                            // The left edge stays and the right edge pulls in by (1 - progress) *
                            // (selectedWidth - normalWidth); with spacing 4, normalWidth 8,
                            // selectedWidth 20, i 0, progress 0.5 this gives 0..14. The item is
                            // skipped once progress reaches 1.
                            val right = (1 - progress) * (selectedWidth - normalWidth) + (left + normalWidth)
                            rect.set(left, 0F, right, cy)
                            drawBase(canvas, cy, cy)
                        }
                    }

                    if (position == count - 1) {
                        if (progress > 0) {
                            paint.color = argbEvaluator?.evaluate(
                                1 - progress,
                                selectedColor,
                                config.normalColor
                            ) as Int
                            // Item 0 grows from x 0 to a right edge of normalWidth +
                            // (selectedWidth - normalWidth) * progress, covering the normal item 0
                            // drawn in the i < position case.
                            val right = (selectedWidth - normalWidth) * progress + normalWidth
                            rect.set(0F, 0F, right, cy)
                            drawBase(canvas, cy, cy)
                        }
                    } else if (progress > 0) {
                        paint.color = argbEvaluator?.evaluate(
                            1 - progress,
                            selectedColor,
                            config.normalColor
                        ) as Int
                        // The right edge stays where the next item ends beside a full-width
                        // current item, and the item grows leftward; with the numbers above, right
                        // is 32 and progress 0.5 gives 18..32, a gap of 4 after the current item's
                        // 14.
                        val right = spacing + selectedWidth + (i * spacing + i * normalWidth + normalWidth)
                        rect.set(right - normalWidth - (selectedWidth - normalWidth) * progress, 0F, right, cy)
                        drawBase(canvas, cy, cy)
                    }
                } else if (position + 1 != i || config.slideProgress == 0F) {
                    paint.color = config.normalColor
                    val left = selectedWidth - itemSize + (i * spacing + i * itemSize)
                    rect.set(left, 0F, itemSize + left, cy)
                    drawBase(canvas, cy, cy)
                }
            } else {
                val normalColor = config.normalColor
                val spacing = config.spacing
                val cy = config.height()
                val position = config.currentPosition
                // The current item is viewWidth wide and later items shift right by viewWidth -
                // itemSize. With spacing 4, itemSize 8, viewWidth 20, position 1 and count 3:
                // 0..8, 12..32, 36..44.
                if (i < position) {
                    paint.color = normalColor
                    val left = i * spacing + i * itemSize
                    rect.set(left, 0F, itemSize + left, cy)
                    drawBase(canvas, cy, cy)
                } else if (i == position) {
                    paint.color = config.selectedColor
                    val left = i * spacing + i * itemSize
                    rect.set(left, 0F, viewWidth - itemSize + (left + itemSize), cy)
                    drawBase(canvas, cy, cy)
                } else {
                    paint.color = normalColor
                    val left = viewWidth - itemSize + (i * spacing + i * itemSize)
                    rect.set(left, 0F, itemSize + left, cy)
                    drawBase(canvas, cy, cy)
                }
            }
        }
    }


    // Draws the item bounded by rect; subclasses supply the shape
    open fun drawBase(
        canvas: Canvas,
        radiusX: Float,
        radiusY: Float,
    ) {
        drawShape(canvas)
    }

    /**
     * Empty by default; RoundRectIndicatorDrawer overrides drawBase instead, so this is never
     * reached there.
     */
    open fun drawShape(canvas: Canvas) {}
}
