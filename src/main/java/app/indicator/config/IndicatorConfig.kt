/*
 * Mutable state an indicator view reads while drawing; the derived getters turn the int pixel
 * settings into floats.
 */
package app.indicator.config

/**
 * What an indicator draws: [count] items, the [currentPosition] one selected, widths and gap in
 * pixels. Styles: 0 circle, 2 dash, 4 round rectangle; slide modes 0 (jump) to 5 (colour blend).
 */
class IndicatorConfig {
    var style = 0
    var slideMode = 0
    var count = 0
    var currentPosition = 0
    var slideProgress = 0f
    var normalColor = 0
    var selectedColor = 0
    var normalWidth = 0
    var selectedWidth = 0
    var gap = 0

    /** width and height of the whole indicator as set from the banner config (0 = measured) */
    @JvmField
    var width = 0

    /**
     * With height 0, height() falls back to half the normal width, e.g. normalWidth 10 gives 5.0;
     * Java sees the field and the method side by side.
     */
    @JvmField
    var height = 0

    val spacing: Float
        get() = gap.toFloat()

    /** circle styles: a dot's diameter */
    val radius: Float
        get() = normalWidth.toFloat()

    val selectedRadius: Float
        get() = selectedWidth.toFloat()

    /**
     * The larger of the two sizes, e.g. normal 8 and selected 12 give 12.0.
     */
    val drawnRadius: Float
        get() = maxOf(radius, selectedRadius)

    /** the bar height of the dash and rectangle styles: the set height, else half a dot */
    fun height(): Float = if (height > 0) height.toFloat() else normalWidth / 2f
}
