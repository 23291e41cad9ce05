/*
 * Drives one audio task's download: each callback moves the task to numeric states, and a
 * successful completion registers the file in the shared audioCache. Registration evicts
 * least-recently-used files first by count, then by size, before adding the file's count and bytes
 * and stamping its last use.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import app.audio.AudioPlayer.audioCache
import app.audio.AudioPlayer.log
import app.log2.Logger
import app.http.binary.FileRequest
import com.seldatra.android.network.ResponseResult
import java.io.File

/**
 * 音频文件的下载回调
 */
class AudioDownloadCallback(
    private val player: AudioTask,
    url: String
): FileRequest(url) {

    /**
     * Records error code -403, one of the codes ReportPlaybackError turns into a download message,
     * then sets state -1.
     */
    override fun onFailure(result: ResponseResult<File>?) {
        // LOG
        log {
            Logger.log("AUDIO", "download, onFailure, k={0}, httpCode={1}, listener {2} null, url={3}, ", player.key, result?.resultFlags ?: "null", if (player.callback == null) "=" else "not", player.uri)
        }
        // 保存并通知错误信息
        player.setError(-403)
        player.setState(-1)
    }

    override fun onStart() {
        // 通知下载中的UI
        player.setState(11)
    }

    override fun onComplete(result: ResponseResult<File>?) {
        if (result != null) {
            val file: File? = result.data
            // Only the file the task awaits is counted; other or null data skips accounting but
            // still logs and sets state.
            if (file != null && file == player.pendingFile) {
                val cache = audioCache
                var fileCount: Int = cache.fileCount.get()
                // Example: maxCount 3 with 3 files gives 4 > 3, so one file is evicted and the
                // count becomes 2 before the increment below.
                while (fileCount + 1 > cache.maxCount) {
                    // 移除最久未使用的文件
                    val freedSize = cache.evictLeastRecent()
                    cache.totalBytes.addAndGet(-freedSize)
                    fileCount = cache.fileCount.addAndGet(-1)
                }
                cache.fileCount.addAndGet(1)
                val newSize = file.length()
                var totalBytes = cache.totalBytes.get()
                // Evicts by size until the new file fits within maxSize or eviction frees nothing more.
                while (totalBytes + newSize > cache.maxSize) {
                    // 移除最久未使用的文件
                    val freedSize = cache.evictLeastRecent()
                    if (freedSize <= 0) break
                    totalBytes = cache.totalBytes.addAndGet(-freedSize)
                }
                cache.totalBytes.addAndGet(newSize)
                // 统计信息: 更新文件最后一次访问日期
                val now = System.currentTimeMillis()
                file.setLastModified(now)
                cache.lastUsageDates[file] = now
            }
        }

        // LOG
        log {
            Logger.log("AUDIO", "download, OK, k={0}, url={1}, file={2}", player.key, player.uri, player.currentFile?.absoluteFile)
        }
        // 通知完成下载状态
        if (player.state == 11) {
            // State 11 is the value onStart sets; while it is still current the task passes
            // through 12 to 19, otherwise only 12 is set.
            player.setState(12)
            player.setState(19)
        } else {
            player.setState(12)
        }
    }
}
