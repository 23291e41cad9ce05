/*
 * Overrides onReady, onFailure and onResume with no-ops; other callbacks keep EmptyAudioCallback's
 * behaviour.
 */
package app.homework.listener

import app.audio.AudioPlayer

/**
 * 音频播放回调，各方法为空实现
 */
class AudioPlayListenerAdapter : AudioPlayer.EmptyAudioCallback() {
    override fun onReady(url: String) {}
    override fun onFailure(url: String, code: Int) {}
    override fun onResume(url: String) {}
}
