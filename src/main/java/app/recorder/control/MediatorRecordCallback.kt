/*
 * Turns AudioRecorder events into status codes on a RecorderMediator's listener and view. Errors,
 * progress and start update the listener status and the view state. A finished file also loads a
 * sound into a shared SoundPool, resets progress and triggers a click on the wave image.
 */
package app.recorder.control

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import app.audio.ResLoadLog
import app.audio.SoundHolder
import app.audio.SoundLoadListener
import app.core.AppConfigHolder
import com.seldatra.android.recorder.demo.R
import com.seldatra.android.recorder.record.RecorderMediator

class MediatorRecordCallback(private val mediator: RecorderMediator) : RecordCallback {

    override fun onPrepared() {}

    @SuppressLint("SetTextI18n")
    override fun onProgress(elapsed: Long) {
        // Progress shown is never below 200. For example, an elapsed value of 40 is displayed as
        // 200.
        mediator.recordView?.setProgress(if (elapsed < 200)200 else elapsed)
    }

    override fun onError(code: Int) {
        // Only codes 0 and 2 are handled, so any other code, including MediaRecorder "what"
        // values, changes nothing.
        when (code) {
            0 -> {
                mediator.mediaListener?.onStatusChanged(3)
                if (mediator.recordPath.isNotEmpty()) {
                    mediator.recordView?.setRecordStatus(5)
                }
            }
            2 -> {
                mediator.mediaListener?.onStatusChanged(4)
                // After a too-short clip, the view shows 7 if the mediator still has a recording
                // path, otherwise 5.
                if (mediator.recordPath.isNotEmpty()) {
                    mediator.recordView?.setRecordStatus(7)
                } else {
                    mediator.recordView?.setRecordStatus(5)
                }
            }
        }
    }

    override fun onStart() {
        mediator.recordView?.setRecordStatus(1)
    }

    override fun onFileReady(path: String) {
        // 播音
        val soundRes = R.raw.record_end
        // The pool is created once, holds one stream, and is kept in SoundHolder so later calls
        // reuse it.
        if (SoundHolder.soundPool == null) {
            val pool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val attr = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attr)
                    .build()
            } else {
                SoundPool(1, AudioManager.STREAM_MUSIC, 0)
            }
            pool.setOnLoadCompleteListener(SoundLoadListener)
            SoundHolder.soundPool = pool
        }
        val soundId = SoundHolder.soundId
        // A positive id in SoundHolder is stopped before the sound is loaded again.
        if (soundId > 0) {
            SoundHolder.soundPool?.stop(soundId)
        }

        ResLoadLog(soundRes)
        // The sound is loaded again on every finished recording, and the load listener is told
        // when it completes.
        SoundHolder.soundPool!!.load(AppConfigHolder.application, soundRes, 0)

        mediator.mediaListener?.onStatusChanged(2)
        mediator.recordView?.setProgress(0)
        mediator.recordView?.setRecordStatus(2)
        // Sets status 2 and clears progress, then fires the wave image's click handler as if the
        // user tapped it.
        mediator.recordView?.waveImageView?.performClick()
    }
}
