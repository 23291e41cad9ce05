/*
 * Deferred log action: invoking it writes one AUDIO line with task key, uri, source file path and
 * the error's message.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import app.log2.Logger

class LogAssertionError(
    private val task: AudioTask,
    private val error: AssertionError
): () -> Unit {
    override fun invoke() {
        Logger.log("AUDIO", "download, AssertionError, k={0}, url={1}, file={2}, e={3}", task.key, task.uri, task.sourceFile?.absoluteFile, error.message)
    }
}
