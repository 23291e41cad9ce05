/*
 * Passed to showLoadingDialog so the dialog knows whether images are loading or being cropped.
 */
package app.core.picker.host

/**
 * The long-running steps of a pick that show a loading dialog.
 */
enum class PickerOperation {
    load, crop
}
