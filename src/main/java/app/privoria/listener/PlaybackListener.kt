package app.privoria.listener

/**
 * 播放过程的回调
 */
abstract class PlaybackListener {
    /**
     * Called once playback is ready.
     */
    abstract fun onPrepared()
    abstract fun onFinished()
    /**
     * Reports any other playback event by its string code.
     */
    abstract fun onEvent(eventCode: String)
}
