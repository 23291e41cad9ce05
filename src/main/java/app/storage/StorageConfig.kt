/*
 * The two AppConfig methods are answered by the storage ones: getCacheDir is cacheFile("") and
 * getDir(sub) is filesFile(sub). An implementer therefore writes only rootDir, filesFile and
 * cacheFile.
 */
package app.storage

import app.core.config.AppConfig
import java.io.File

/**
 * Where the app keeps its files, as app/bridge/AppStorageProvider answers it. It is an AppConfig,
 * so one provider can be set as AppConfigHolder.config.
 */
interface StorageConfig : AppConfig {
    fun rootDir(): File

    fun filesFile(subPath: String?): File

    fun cacheFile(subPath: String?): File

    override fun getCacheDir(): File {
        return cacheFile("")
    }

    override fun getDir(subPath: String): File {
        return filesFile(subPath)
    }
}
