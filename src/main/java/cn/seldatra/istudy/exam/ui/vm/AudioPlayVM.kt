/*
 * Plays a single audio URL, or queues a list of audio entries, through the shared AudioPlayer and
 * reports progress as (url, state code) pairs on stateLive. Both entry points first stop all
 * playback, so a new load or preload replaces whatever was playing. In loadAudio the codes are 1
 * on start, 2 on pause, 3 on failure or onFinished(true), 4 on resume and 5 on onFinished(false).
 * The preload callback sets only 1, 3 and 4. Failures are moved to the main thread before the
 * toast is shown and the value is set.
 */
package cn.seldatra.istudy.exam.ui.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.audio.AudioPlayer
import app.cache.ToastUtils
import app.util.toResFile as cacheFile
import app.core.AppConfigHolder
import cn.seldatra.istudy.exam.R
import java.io.File

/**
 * 音频播放与预加载的 VM
 */
class AudioPlayVM(application: Application): AndroidViewModel(application) {

    var stateLive: MediatorLiveData<Pair<String, Int>> = MediatorLiveData()

    /**
     * onStart, onPause, onResume and onFinished assign stateLive.value directly, which LiveData
     * allows only on the main thread.
     */
    fun loadAudio(url: String) {
        AudioPlayer.instance.stopAll()
        AudioPlayer.instance.play(url, url.cacheFile(), callback = object : AudioPlayer.EmptyAudioCallback() {
            override fun onStart(url: String) {
                super.onStart(url)
                stateLive.value = Pair(url, 1)
            }

            override fun onFailure(url: String, errorCode: Int) {
                // Off the main thread the same onFailure is called again on the main thread, so
                // the toast and setValue below always run there.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    // The Handler is bound to the main Looper so the post runs on the main thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post { onFailure(url, errorCode) }
                } else {
                    ToastUtils.showToast(AppConfigHolder.getApplication().getString(R.string.exm_res_load_error))
                    stateLive.value = Pair(url, 3)
                }
            }

            override fun onPause(url: String) {
                stateLive.value = Pair(url, 2)
            }

            override fun onResume(url: String) {
                stateLive.value = Pair(url, 4)
            }

            // A true flag gives 3, the same code as a failure, and false gives 5.
            override fun onFinished(b: Boolean) {
                if (b) {
                    stateLive.value = Pair(url, 3)
                } else {
                    stateLive.value = Pair(url, 5)
                }
            }
        })
    }

    /**
     * Builds one AudioTask per entry, in list order, and hands the tasks to AudioPlayer.taskQueue
     * together with the callback below.
     */
    fun preloadAudios(audios: MutableList<String>) {
        AudioPlayer.instance.stopAll()
        val taskList = AudioPlayer.EntryList()
        audios.forEach {
            var file: File? = it.cacheFile()
            // An entry keeps its cache file only when it starts with "http" and cacheFile returned
            // non-null. For example, a local path gets a null file.
            val url = if (it.startsWith("http")) it else null
            if (url == null || file == null) {
                file = null
            }
            taskList.items.add(AudioPlayer.AudioTask(it, file, 1, null))
        }
        val callback = object : AudioPlayer.EmptyAudioCallback() {
            override fun onStart(url: String) {
                super.onStart(url)
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    // 非主线程时使用 postValue
                    stateLive.postValue(Pair(url, 1))
                } else {
                    stateLive.value = Pair(url, 1)
                }
            }

            override fun onFailure(url: String, errorCode: Int) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post { onFailure(url, errorCode) }
                } else {
                    ToastUtils.showToast(AppConfigHolder.getApplication().getString(R.string.exm_res_load_error))
                    stateLive.value = Pair(url, 3)
                }
            }

            // This callback sets no code for pause or finish, so queued playback reports only 1, 3
            // and 4.
            override fun onResume(url: String) {
                stateLive.value = Pair(url, 4)
            }
        }
        // The queue is stopped before the new tasks are added and playback starts, so old tasks
        // are not mixed with the new list.
        synchronized(taskList) {
            AudioPlayer.taskQueue.stopAll()
            AudioPlayer.taskQueue.tasks.addAll(taskList.items)
            AudioPlayer.taskQueue.startPlayback(callback)
        }
    }

}
