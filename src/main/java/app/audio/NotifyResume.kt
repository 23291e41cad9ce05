/*
 * Invoking it passes the task uri to callback.onPause, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyResume(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onPause(task.uri)
    }
}
