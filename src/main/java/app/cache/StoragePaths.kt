package app.cache

import android.os.Environment

object StoragePaths {
    init {
        // Only the absolute path is read here, and it is not kept.
        val root = Environment.getExternalStorageDirectory()
        val rootPath = root.absolutePath
    }
}
