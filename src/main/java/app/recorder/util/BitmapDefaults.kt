/*
 * Holds the default bitmap config, ARGB_8888, which uses four bytes per pixel.
 */
package app.recorder.util

import android.graphics.Bitmap

object BitmapDefaults {
    val DEFAULT_CONFIG: Bitmap.Config = Bitmap.Config.ARGB_8888
}
