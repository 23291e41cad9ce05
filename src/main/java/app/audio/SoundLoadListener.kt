/*
 * Plays each sample as soon as its SoundPool load succeeds, at full volume on both channels, with
 * no loop and normal rate, and stores the returned stream id in SoundHolder.
 */
package app.audio

import android.media.SoundPool
import app.log2.Logger

object SoundLoadListener : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        if (status == 0) {
            // 成功的加载, 并播放
            SoundHolder.soundId = soundPool.play(
                sampleId,
                1f,
                1f,
                0,
                0,
                1f
            )
        } else {
            // 失败日志只创建, 未调用
            val failedLog = { Logger.info("SOUND", "load failed, sid=$sampleId") }
        }
    }
}
