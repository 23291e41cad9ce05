/*
 * Holds a file cache's limits, running byte and file totals, and a last-use time per file that
 * evictLeastRecent uses to delete the oldest entry. The totals are filled by a background scan
 * started at construction.
 */
package app.audio

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * 磁盘缓存
 */
class DiskCache(var dir: File, val maxSize: Long, val maxCount: Int) {
    val totalBytes = AtomicLong()
    val fileCount = AtomicInteger()
    val lastUsageDates = Collections.synchronizedMap(HashMap<File, Long>())

    init {
        Thread(CacheSizeScanner(this)).start()
    }

    fun evictLeastRecent(): Long {
        if (lastUsageDates.isEmpty()) {
            return 0
        }
        var oldestKey: File? = null
        var oldestTs: Long = 0
        synchronized(lastUsageDates) {
            for ((key, ts) in lastUsageDates) {
                // The first entry seeds the minimum, so the initial 0 never wins; on equal times
                // the earlier-iterated entry stays.
                if (oldestKey == null) {
                    oldestKey = key
                    oldestTs = ts
                } else if (ts < oldestTs) {
                    oldestKey = key
                    oldestTs = ts
                }
            }
        }
        var len: Long = 0
        if (oldestKey != null) {
            // The length is read before deleting, as a deleted file reports 0.
            len = oldestKey!!.length()
            val deleted = oldestKey!!.delete()
            if (deleted) {
                lastUsageDates.remove(oldestKey)
            }
        }
        return len
    }
}
