/*
 * Resolves the app's storage locations, preferring the external app-specific directories and
 * falling back to the internal ones when Android returns null for them.
 */
package app.bridge

import app.core.AppConfigHolder as AppRuntime
import app.storage.StorageConfig
import java.io.File

class AppStorageProvider: StorageConfig {
    override fun rootDir(): File {
        val externalCacheDir = AppRuntime.app().externalCacheDir ?: AppRuntime.app().cacheDir
        // The root is the parent of whichever cache directory was found, so it is the app's own
        // external or internal data directory.
        return externalCacheDir.parentFile!!
    }

    override fun filesFile(subPath: String?): File {
        val internal = AppRuntime.app().getExternalFilesDir(subPath)
        return internal ?: if (subPath == null) AppRuntime.app().filesDir else File(AppRuntime.app().filesDir, subPath)
    }

    override fun cacheFile(subPath: String?): File {
        val internal = AppRuntime.app().externalCacheDir
        return (internal ?: AppRuntime.app().cacheDir).let { if (subPath == null) it else File(it, subPath) }
    }
}
