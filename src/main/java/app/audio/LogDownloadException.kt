/*
 * Deferred log action: writes one AUDIO line with task key, uri, source file path and the
 * exception message.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import app.log2.Logger

class LogDownloadException(
    private val task: AudioTask, private val error: Exception
): () -> Unit {
    override fun invoke() {
        Logger.log("AUDIO", "download, Exception, k={0}, url={1}, file={2}, e={3}", task.key, task.uri, task.sourceFile?.absoluteFile, error.message)
    }
}
