/*
 * createConfig returns this mutable holder; left untouched, it describes a four-column grid
 * without a camera cell, all colours and spacing 0, and no view factory.
 */
package app.core.picker.view

/**
 * The look of the picker's screens and the factory of their views.
 */
class PickerViewConfig {
    var isShowCamera = false
    var backgroundColor = 0
    var titleBarColor = 0
    var titleTextColor = 0
    var bottomBarColor = 0
    var columnCount = 4
    var itemSpacing = 0
    var previewTextColor = 0
    var viewFactory: PickerViewFactory? = null
}
