package app.audio

/**
 * Invokes the callback's onPlay for the task uri.
 */
class NotifyCancel(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onPlay(task.uri)
    }
}
