/*
 * Deferred log action reporting a move attempt: task key, both absolute paths, and OK or FAILED
 * taken from suc.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import app.log2.Logger
import java.io.File

class LogMoveCacheFile(
    private val task: AudioTask,
    private val cacheFile: File,
    private val targetFile: File,
    private val suc: Boolean
): () -> Unit {
    override fun invoke() {
        Logger.log("AUDIO", "try to move file, k={0}, from {1} to {2}, {3}", task.key, cacheFile.absoluteFile, targetFile.absoluteFile, if(suc) "OK" else "FAILED")
    }
}
