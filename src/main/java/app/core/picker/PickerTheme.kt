/*
 * One process-wide mutable value; it stays 0 until something assigns a colour.
 */
package app.core.picker

/**
 * The picker's accent colour, set by its UI callback.
 */
object PickerTheme {
    var themeColor: Int = 0
}
