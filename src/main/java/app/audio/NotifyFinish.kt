/*
 * Invoking it passes the task uri to callback.onResume, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyFinish(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onResume(task.uri)
    }
}
