/*
 * Invoking it passes the task uri to callback.onStop, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyWait(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onStop(task.uri)
    }
}
