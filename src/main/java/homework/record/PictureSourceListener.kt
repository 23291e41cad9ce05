/*
 * Callbacks that PickerChoiceListener invokes after dismissing its dialog, one per picture source.
 */
package homework.record

/**
 * Where the photos of an answer come from: the album or the camera.
 */
interface PictureSourceListener {
    fun selectFromAlbum()
    fun takePhoto()
}
