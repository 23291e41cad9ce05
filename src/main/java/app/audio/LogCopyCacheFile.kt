/*
 * Deferred log action recording a cache file's current length together with the task key.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import app.log2.Logger
import java.io.File

class LogCopyCacheFile(
    private val task: AudioTask,
    private val cacheFile: File
): () -> Unit {
    override fun invoke() {
        Logger.log("AUDIO", "copyCacheFile, BUT file len={0}, k={1}", cacheFile.length(), task.key)
    }
}
