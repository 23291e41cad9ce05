/*
 * Invoking it passes the task uri to callback.onReady, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyStop(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onReady(task.uri)
    }
}
