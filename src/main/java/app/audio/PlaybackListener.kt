/*
 * Bridges player events and audio-focus changes to the task: completion and errors set error and
 * state values, and focus changes adjust volume or pause.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import android.media.AudioManager

/**
 * 音频播放的状态监听者
 */
class PlaybackListener(private val player: AudioTask)
    : AudioPlayer.PlayerListener {

    override fun onCompletion() {
        player.setError(1)
        // State 100 is set on completion only while the task is active; the error value 1 is
        // stored regardless.
        if (player.isActive) {
            player.setState(100)
        }
    }

    override fun onError(what: Int, extra: Int) {
        player.setError(what, extra.toString())
        player.setState(-1)
    }

    override val key: String get() {
        return player.key
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Focus values not listed below leave playback and volume unchanged.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                player.holder?.mediaPlayer?.setVolume(1.0f, 1.0f)
                // 获得焦点
                AudioDispatcher.onFocusGained()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // 永久失去焦点，暂停播放
                player.pause(true)
            }
            0 -> {
                // 暂停播放
                player.pause(false)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 短暂失去焦点，继续播放，但要降低声音
                player.holder?.mediaPlayer?.setVolume(0.5f, 0.5f)
            }
        }
    }
}
