/*
 * Invoking it reports code 200 and currentFile to callback.onCached, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyComplete(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onCached(task.uri, 200, task.currentFile)
    }
}
