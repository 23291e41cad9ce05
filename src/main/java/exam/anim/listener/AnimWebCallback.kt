/*
 * Audio state callback for the anim fragment, built on EmptyAudioCallback, that receives failure,
 * resume and ready events with their URL.
 */
package exam.anim.listener

import app.audio.AudioPlayer.EmptyAudioCallback
import cn.seldatra.istudy.exam.ui.base.AnimFragment

/**
 * 音频状态回调
 * */
class AnimWebCallback(private val animFragment: AnimFragment) : EmptyAudioCallback() {
    override fun onFailure(url: String, code: Int) {
        animFragment.viewModel.apply {

        }
    }

    override fun onResume(url: String) {
        animFragment.viewModel.apply {

        }
    }

    override fun onReady(url: String) {
        animFragment.viewModel.apply {

        }
    }
}
