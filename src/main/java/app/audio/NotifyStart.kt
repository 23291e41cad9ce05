/*
 * Invoking it passes the task uri to callback.onStart, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyStart(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onStart(task.uri)
    }
}
