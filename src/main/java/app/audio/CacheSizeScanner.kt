/*
 * Rescans the cache directory once, summing file lengths and count and seeding each file's
 * last-use time from its modification time; a null listing changes nothing.
 */
package app.audio

class CacheSizeScanner(private val cache: DiskCache) : Runnable {
    override fun run() {
        val files = cache.dir.listFiles() ?: return
        var totalBytes = 0L
        var fileCount = 0
        for (file in files) {
            totalBytes += file.length()
            fileCount++
            // 初始化最近使用时间
            cache.lastUsageDates[file] = file.lastModified()
        }
        cache.totalBytes.set(totalBytes)
        cache.fileCount.set(fileCount)
    }
}
