/*
 * Implementations supply the cache directory and a File for a named subdirectory path.
 */
package app.core.config

import java.io.File

/**
 * Where the app keeps its files; held by AppConfigHolder.config.
 */
interface AppConfig {
    fun getCacheDir(): File

    fun getDir(subPath: String): File
}
