package app.core.picker.host

/**
 * The screen a pick runs in, which the picker's dialogs hand their choice back to.
 */
interface PickerHost
