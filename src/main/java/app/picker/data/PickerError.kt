/*
 * Each reason carries a negative code; CameraHelper passes TAKE_PHOTO_FAILED's code to
 * PickerErrorDispatcher.
 */
package app.picker.data

/**
 * Why a pick could not start or finish.
 */
enum class PickerError(val code: Int) {
    CANCEL(-1),
    MIMETYPES_EMPTY(-2),
    TAKE_PHOTO_FAILED(-3)
}
