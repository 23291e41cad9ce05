/*
 * Invoking it passes the task uri to callback.onPlay, when set.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

class NotifyCancel(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onPlay(task.uri)
    }
}
