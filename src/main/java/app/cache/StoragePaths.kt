/*
 * Reads the external storage root's absolute path once, at first use.
 */
package app.cache

import android.os.Environment

object StoragePaths {
    val externalPath: String

    init {
        val root = Environment.getExternalStorageDirectory()
        externalPath = root.absolutePath
    }
}
