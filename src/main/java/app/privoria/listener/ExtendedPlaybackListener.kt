package app.privoria.listener

/**
 * 扩展的回调方式
 */
abstract class ExtendedPlaybackListener : PlaybackListener() {
    /**
     * Extends the playback callbacks with a separate skip notification.
     */
    abstract fun onSkip()
}
