package app.audio

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.MainThread
import app.cache.FileUtils
import app.cache.Md5Utils
import app.cache.ToastUtils
import app.core.AppConfigHolder
import app.core.AppExecutors.ThreadExecutor
import app.http.HttpRequest
import app.http.NetworkStatus
import app.http.RequestHub
import app.log2.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Queue

object AudioPlayer {
    val instance: AudioPlayer get() = this
    /**
     * One queue and one PlayerHolder serve every task, so the same MediaPlayer is reused from clip
     * to clip until release() drops it.
     */
    var taskQueue = TaskQueue(PlayerHolder())
    /**
     * prepare() looks up downloaded clips in this directory under the name md5(uri) followed by
     * ".audio".
     */
    val audioCache = DiskCache(File(AppConfigHolder.application.cacheDir, "audio"), 10L * 1024 * 1024, 10)

    val isPlaying: Boolean get() = taskQueue.player.mediaPlayer?.isPlaying == true
    /**
     * Returns -1 while no MediaPlayer has been created, for example before the first clip or after
     * release().
     */
    val duration: Int get() = taskQueue.player.mediaPlayer?.duration ?: -1
    /**
     * Compares the raw uri, not the md5 key, with the head task; with an empty queue the left side
     * is null, so isCurrent(null) returns true.
     */
    fun isCurrent(key: String?) = taskQueue.current()?.uri == key

    fun log(s: () -> Unit) {
    }

    @MainThread
    @Synchronized
    fun pause() {
        // Pauses only the head task and abandons focus; an empty queue makes this a no-op.
        taskQueue.tasks.peek()?.pause(true)
    }

    @MainThread
    @Synchronized
    fun enqueue(task: AudioTask) {
        val current = taskQueue.current()
        if (current != null) {
            // A repeat request for a paused clip with the same key resumes it instead of
            // restarting from the beginning.
            if (task.key == current.key) {
                if (current.state == AudioTask.STATE_PAUSE) {
                    resume()
                    return
                }
            }
        }
        // stopAll() empties the queue and gives the last removed task's callback onFinished(true).
        // TaskQueue.enqueue therefore always finds an empty queue here, so its STATE_START
        // shortcut never applies on this path.
        taskQueue.stopAll()
        taskQueue.enqueue(task)
    }

    @MainThread
    fun play(
        uri: String,
        saveAs: File? = null,
        retries: Int = 1,
        focusGain: Int = AudioManager.AUDIOFOCUS_GAIN,
        callback: AudioCallback? = null
    ) {
        // Takes the same monitor as the @Synchronized enqueue; Kotlin monitors are reentrant, so
        // the nested lock does not block.
        synchronized(this) {
            // The task key is the md5 of saveAs's path when saveAs is given, otherwise of uri, so
            // two uris saved to the same file count as the same clip.
            enqueue(AudioTask(uri, saveAs, retries, callback).apply {
                setFocusGain(focusGain)
            })
        }
    }

    @MainThread
    @Synchronized
    fun playRaw(resId: Int, retries: Int, focusGain: Int, callback: AudioCallback?) {
        enqueue(AudioTask("raw://$resId", null, retries, callback).apply {
            setFocusGain(focusGain)
        })
    }

    @MainThread
    @Synchronized
    fun release() {
        // Tasks are stopped first so their callbacks still fire; the player is released
        // afterwards, and the next PLAYABLE state creates a fresh MediaPlayer because mediaPlayer
        // is then null.
        taskQueue.stopAll()
        taskQueue.player.release()
    }

    @MainThread
    @Synchronized
    fun resume() {
        taskQueue.resumePlayback()
    }

    fun runOnMain(run: () -> Unit) {
        // On the main thread the block runs inline, so callbacks can re-enter this object before
        // setState returns. Other threads post the block to the main looper through a new Handler.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            run()
        } else {
            val handler: Handler = Handler(Looper.getMainLooper())
            handler.post(run)
        }
    }

    @MainThread
    @Synchronized
    fun stopAll() {
        taskQueue.stopAll()
    }

    /**
     * AudioTask.setState posts one notification object for each state it enters, and the callbacks
     * below receive those events.
     */
    interface AudioCallback {
        /**
         * 是否应该重试
         */
        fun shouldRetry(): Boolean

        /**
         * 通知准备开始下载音频, 如果有本地缓存, 不会触发
         * @param url 音频地址
         */
        @MainThread
        fun onStart(url: String)

        /**
         * 停止下载音频文件, 如果有本地缓存, 不会触发
         * @param url 音频地址
         */
        @MainThread
        fun onStop(url: String)

        /**
         * 下载失败
         * @param url 音频地址
         * @param code 错误码
         */
        @MainThread
        fun onFailure(url: String, code: Int)

        /**
         * 通知开始播放音频
         * @param url 音频地址
         */
        @MainThread
        fun onPlay(url: String)

        /**
         * 通知暂停播放音频
         * @param url 音频地址
         */
        @MainThread
        fun onPause(url: String)

        /**
         * 从暂停到恢复播放音频
         */
        @MainThread
        fun onResume(url: String)

        /**
         * 通知下载成功, 使用下载的文件播放音频
         * @param url 音频地址
         * @param file 输出文件
         */
        @MainThread
        fun onCached(url: String, state: Int, file: File?)

        /**
         * 通知播放完成
         * @param lastAudio 最后一个播放的音频
         */
        @MainThread
        fun onFinished(lastAudio: Boolean)

        /**
         * 通知音频可用
         * @param url 音频地址, 如果是本地音频, 那么为空
         */
        @MainThread
        fun onReady(url: String)
    }

    /**
     * Gives no-op defaults and declines retries; onFailure and onResume are left for subclasses to
     * implement.
     */
    abstract class EmptyAudioCallback() : AudioCallback {
        override fun onReady(url: String) {}

        override fun onStart(url: String) {}
        override fun onStop(url: String) {}

        override fun onPlay(url: String) {}
        override fun onPause(url: String) {}

        override fun onCached(url: String, code: Int, file: File?) {}
        override fun onFinished(lastAudio: Boolean) {}
        override fun shouldRetry() = false
    }

    class PlayerHolder {
        var mediaPlayer: MediaPlayer? = null
        var audioManager: AudioManager? = null

        /**
         * Removed from handler on reset() so a posted step cannot run for a clip that has been
         * stopped.
         */
        var pendingRunnable: Runnable? = null
        var stopped = false
        var listener: PlayerListener? = null

        /**
         * Passes focus changes on to the current PlayerListener. A permanent loss also abandons
         * focus here, and a transient loss is reported as 0 rather than as its AudioManager
         * constant.
         */
        var focusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    audioManager?.abandonAudioFocus(this)
                    listener?.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    listener?.onAudioFocusChange(0)
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    listener?.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    listener?.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
                }
            }
        }
        /**
         * Handler() binds to the looper of the thread that constructs this PlayerHolder; reset()
         * uses it only to cancel pendingRunnable.
         */
        val handler = MainHandler()

        fun release() {
            // reset() stops playback and drops focus first; release() then frees the native player
            // and sets mediaPlayer to null so the next use builds a new one.
            reset()
            if (mediaPlayer != null) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }

        /**
         * Fetches AudioManager lazily on the first request. It returns true only for
         * AUDIOFOCUS_REQUEST_GRANTED, so any other result counts as refused.
         */
        fun requestFocus(focusGain: Int): Boolean {
            if (audioManager == null) {
                audioManager = AppConfigHolder.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            val am = audioManager
            return am?.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                focusGain
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        @Throws(IOException::class)
        fun setSource(player: MediaPlayer, audioUri: String) {
            var `is`: FileInputStream? = null
            var raw: AssetFileDescriptor? = null
            try {
                if (audioUri.startsWith("assets://")) {
                    if (audioUri.length > 9) {
                        raw =
                            AppConfigHolder.application.assets.openFd(audioUri.substring(9))
                        player.setDataSource(raw.fileDescriptor, raw.startOffset, raw.length)
                    }
                } else if (audioUri.startsWith("raw://")) {
                    if (audioUri.length > 6) {
                        raw =
                            AppConfigHolder.application.resources.openRawResourceFd(
                                audioUri.substring(6).toInt()
                            )
                        player.setDataSource(raw.fileDescriptor, raw.startOffset, raw.length)
                    }
                } else {
                    `is` = FileInputStream(File(audioUri))
                    player.setDataSource(`is`.fd)
                }
                player.prepare()
            } finally {
                `is`?.close()
                raw?.close()
            }
        }


        fun reset() {
            // The listener is cleared first, so late events from the stopped player reach no task.
            // The MediaPlayer itself is kept for reuse.
            listener = null
            this.stopped = true
            pendingRunnable?.let {
                handler.removeCallbacks(it)
            }

            // stop() is called only while playing; a paused or idle player is left in its current
            // state.
            if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            audioManager?.abandonAudioFocus(focusListener)
        }
    }

    /**
     * enqueue clears the queue before each offer, so the queue holds at most one task on that
     * path.
     */
    class TaskQueue(val player: PlayerHolder) {
        var tasks: Queue<AudioTask> = LinkedList()
        val listeners: MutableList<AudioCallback> = ArrayList()

        fun current(): AudioTask? {
            return if (tasks.size > 0) {
                tasks.element()
            } else {
                null
            }
        }

        @Synchronized
        fun enqueue(task: AudioTask) {
            val current = tasks.peek()
            if (current != null) {
                if (task.key == current.key) {
                    log { "header, match, k=${current.key}, state=${current.state}" }
                    if (current.state == AudioTask.STATE_START) {
                        return
                    }
                }
            }
            current?.holder?.reset()
            current?.apply {
                if (isActive) {
                    setState(AudioTask.STATE_CANCELED)
                }
            }
            tasks.clear()
            tasks.offer(task)
            startPlayback(task.callback)
        }

        @Synchronized
        fun startPlayback(callback: AudioCallback?) {
            val current = tasks.peek()
            if (current != null) {
                if (callback != null) {
                    // A new callback is wrapped together with this queue. Passing null, as
                    // resumePlayback does, keeps whatever callback the task already has.
                    current.callback = MultiDownloadListener(this, callback)
                }
                current.holder = player ?: throw RuntimeException("player not be null")
                current.prepare()
            } else {
                // With nothing queued, completion is reported as onFinished(false) to the given
                // callback and to every registered listener.
                tasks.clear()
                callback?.onFinished(false)
                for (listener in listeners) {
                    listener.onFinished(false)
                }
            }
        }

        /**
         * Acts only when the head task is in STOP or PAUSE; in every other state the call does
         * nothing.
         */
        fun resumePlayback() {
            val lastAudio = taskQueue.tasks.peek()
            when (lastAudio?.state) {
                AudioTask.STATE_STOP -> {
                    startPlayback(null)
                }

                AudioTask.STATE_PAUSE -> {
                    val current = tasks.peek()
                    current?.run {
                        if (isActive) {
                            // Setting START posts the resume notification before focus is
                            // requested again.
                            setState(AudioTask.STATE_START)
                        }
                        holder?.also {
                            if (it.requestFocus(focusGain)) {
                                it.mediaPlayer?.start()
                            } else {
                                // The listener is captured before reset(), because reset() clears
                                // it and the -201 focus error would otherwise reach nobody.
                                val taskListener = it.listener
                                it.reset()
                                taskListener?.onError(-201, 0)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Resets and cancels each task while draining the queue. Only the callback of the last
         * task removed gets onFinished(true), and an empty queue produces no callback at all.
         */
        fun stopAll() {
            var current = tasks.peek()
            while (current != null) {
                current.holder?.reset()
                current.apply {
                    if (isActive) {
                        setState(AudioTask.STATE_CANCELED)
                    }
                }
                tasks.poll()
                if (tasks.peek() == null) {
                    current.callback?.onFinished(true)
                }
                current = tasks.peek()
            }
        }
    }

    class AudioTask(
        val uri: String,
        val sourceFile: File?,
        var retries: Int,
        var callback: AudioCallback?
    ) {

        /**
         * Numeric order matters: prepare() treats any state above STATE_NONE as already started,
         * while STATE_ERROR (-1) is not above it.
         */
        companion object {
            const val STATE_NONE = 0
            const val STATE_PREPARING = 1
            const val STATE_PREPARED = 11
            const val STATE_PLAYABLE = 19
            const val STATE_START = 20
            const val STATE_PAUSE = 21
            const val STATE_ERROR = -1
            const val STATE_STOP = 12
            const val STATE_CANCELED = 30
            const val STATE_FINISHED = 100
        }

        /**
         * Assigned by startPlayback before prepare(); if it is null, the PLAYABLE branch skips
         * player setup entirely.
         */
        var holder: PlayerHolder? = null
        var focusGain: Int = AudioManager.AUDIOFOCUS_GAIN

        val key: String = if (sourceFile == null) Md5Utils.md5(uri) else Md5Utils.md5(sourceFile.absolutePath)
        var state = STATE_NONE
        /**
         * Code 1 means success; setError reports every other code on the main thread.
         */
        var errorCode: Int = 1
        var errorMessage: String? = null
        var currentFile: File? = sourceFile
        /**
         * The cache path chosen by prepare(); it becomes the download target unless the clip is
         * saved next to sourceFile.
         */
        var pendingFile: File? = null

        fun setError(errorCode: Int, message: String? = null) {
            log { Logger.d("AUDIO", "code, k={2}, {0}, {1}", errorCode, message ?: "", key) }
            this.errorCode = errorCode
            this.errorMessage = message
            if (errorCode != 1) {
                runOnMain(ReportPlaybackError(this))
            }
        }

        @JvmName("changeState")
        fun setState(newState: Int) {
            if (state == newState) {
                return
            }
            log { Logger.d("AUDIO", "state, k={2}, {0}->{1}", state, newState, key) }
            state = newState
            when (newState) {
                STATE_CANCELED -> runOnMain(NotifyCancel(this))
                STATE_PREPARING -> runOnMain(NotifyStart(this))
                STATE_PREPARED -> runOnMain(NotifyWait(this))
                STATE_PLAYABLE -> {
                    // Resource uris go to the player as they are; anything else needs currentFile
                    // to exist, otherwise the task ends with error -202.
                    val audioUri = if (isAssetUri() || isRawUri()) {
                        uri
                    } else {
                        currentFile?.takeIf { it.exists() }?.absolutePath ?: run {
                            setError(-202)
                            setState(STATE_ERROR)
                            return
                        }
                    }
                    // START is entered and its notification posted before the data source is set,
                    // so listeners hear about playback even if setup then fails.
                    setState(STATE_START)
                    holder?.also {
                        val listener = PlaybackListener(this)
                        // shared by the completion and error listeners
                        val retryCount = intArrayOf(retries, retries)
                        try {
                            // If focus is refused, the holder is reset and -201 is reported
                            // through the PlaybackListener without touching the player.
                            if (!it.requestFocus(focusGain)) {
                                it.reset()
                                listener.onError(-201, 0)
                                return
                            }
                            if (it.mediaPlayer == null) {
                                it.mediaPlayer = MediaPlayer().apply {
                                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                                }
                            }
                            val prepareListener =
                                PreparedListener(it, listener)
                            val completion =
                                PlayCompletionListener(it, listener, retryCount)
                            val errorListener = PlayErrorListener(
                                it,
                                listener,
                                audioUri,
                                retryCount
                            )
                            it.mediaPlayer?.also { mediaPlayer ->
                                mediaPlayer.reset()
                                mediaPlayer.setOnPreparedListener(prepareListener)
                                mediaPlayer.setOnCompletionListener(completion)
                                mediaPlayer.setOnErrorListener(errorListener)
                                it.setSource(mediaPlayer, audioUri)
                            }
                        } catch (e: Exception) {
                            Logger.e("AUDIO", "inited failed, k={0}, error={1}-{2}, file={3}", listener.key, e.javaClass.name, e, audioUri)
                            // After a failure the player is released; the next clip starts with a
                            // new MediaPlayer.
                            it.release()
                            // An IOException is answered by deleting the file so it is fetched
                            // again, and reported as -212; any other exception is reported as
                            // -211. Deletion is done under the FileUtils class lock.
                            if (e is IOException) {
                                synchronized(FileUtils::class.java) {
                                    if (audioUri.isNotEmpty()) {
                                        FileUtils.deleteFile(File(audioUri))
                                    }
                                }
                                listener.onError(-212, 0)
                            } else {
                                listener.onError(-211, 0)
                            }
                        }
                    }
                }

                STATE_START -> runOnMain(NotifyResume(this))
                STATE_PAUSE -> runOnMain(NotifyComplete(this))
                STATE_STOP -> runOnMain(NotifyStop(this))
                // After the finish notification is posted, the state returns to NONE and the
                // callback is dropped, so later transitions notify nobody.
                STATE_FINISHED -> {
                    runOnMain(NotifyFinish(this))
                    setState(STATE_NONE)
                    callback = null
                }

                STATE_ERROR -> {
                    setState(STATE_NONE)
                }

                else -> {}
            }
        }

        val isActive: Boolean
            get() = state != STATE_NONE

        /**
         * Pauses the player only if it is playing, and moves to PAUSE only when the task is
         * active. The abandonFocus argument lets callers keep focus during short pauses.
         */
        fun pause(abandonFocus: Boolean) {
            holder?.also {
                it.mediaPlayer?.also { mediaPlayer ->
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.pause()
                    }
                }
                if (abandonFocus) {
                    it.audioManager?.abandonAudioFocus(it.focusListener)
                }
            }
            if (isActive) {

                setState(STATE_PAUSE)
            }
        }

        fun setFocusGain(focusGain: Int): AudioTask {
            // Only the three gain constants are accepted; any other value leaves the current
            // focusGain unchanged, which starts as AUDIOFOCUS_GAIN. Returns this so calls can be
            // chained.
            if (focusGain == AudioManager.AUDIOFOCUS_GAIN || focusGain == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusGain == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                this.focusGain = focusGain
            }
            return this
        }

        fun prepare(): AudioTask {
            // A task created with retries 0 never plays; it only goes to FINISHED, then NONE, and
            // its callback is dropped.
            if (retries <= 0) {
                setState(STATE_FINISHED)
                return this
            }
            if (state > STATE_NONE) {
                //already start
                setState(STATE_FINISHED)
                return this
            }
            setState(STATE_PREPARING)
            // 本地, 缓存, 网络请求
            if (!isAssetUri() && !isRawUri()) {
                val uri = uri
                val source = sourceFile
                // An empty uri whose sourceFile is a directory fails with -501.
                if (uri.isEmpty() && source != null && source.exists() && source.isDirectory) {
                    setError(-501)
                    setState(STATE_ERROR)
                    return this
                }
                //从缓存文件
                if (source != null && source.exists() && source.isFile && source.length() > 0) {
                    setError(1)
                    setState(STATE_PLAYABLE)
                    return this
                }

                val key = uri

                var foundCache = false
                val parent: File = audioCache.dir
                // For example, uri "x" maps to audioCache.dir/md5("x").audio.
                val fileName = "${Md5Utils.md5(key)}.audio"
                val file = File(parent, fileName)
                pendingFile = file
                if (file.exists()) {
                    currentFile = file
                    foundCache = true
                    // A cached file with content is copied to sourceFile and played from the cache.
                    // An empty one is deleted and the audio is fetched again.
                    if (source != null) {
                        if (file.exists() && file.length() != 0L) {
                            val moved = FileUtils.replaceFile(file, source)
                            log { "move, k=$key, success=$moved, from=$file, to=$source" }
                        } else {
                            log { "copy, k=$key, ${file.absolutePath}" }
                            FileUtils.deleteFile(file)
                            currentFile = source
                            foundCache = false
                        }
                    }
                }
                if (foundCache) {
                    setError(1)
                    setState(STATE_PLAYABLE)
                    return this
                }
                // With no cached copy and an empty uri there is nothing to download, so the task
                // fails with -401.
                if (uri.isEmpty()) {
                    setError(-401)
                    setState(STATE_ERROR)
                } else {
                    if (NetworkStatus.isConnected()) {
                        try {
                            // hasNoMediaFile() creates .nomedia beside sourceFile as a side
                            // effect. If that works, the download goes to currentFile, which is
                            // then sourceFile; otherwise it goes to the cache path.
                            if (!hasNoMediaFile()) {
                                currentFile = pendingFile
                            }
                            val saveAs = currentFile ?: throw RuntimeException("saveAs null")
                            val request = HttpRequest(uri, null)
                            // The download runs asynchronously through RequestHub;
                            // AudioDownloadCallback receives this task and the target path.
                            RequestHub.execute(request, AudioDownloadCallback(this, saveAs.absolutePath))
                        } catch (e: AssertionError) {
                            log { "assertion, err=${e}" }
                            setError(-403)
                            setState(STATE_ERROR)
                        } catch (e: Exception) {
                            log { "err=${e}" }
                            setError(-403)
                            setState(STATE_ERROR)
                        }
                    } else {
                        // Without network connectivity the task fails at once with -402 instead of
                        // trying the request.
                        setError(-402)
                        setState(STATE_ERROR)
                    }
                }
            } else {
                setError(1)
                setState(STATE_PLAYABLE)
            }
            return this
        }

        /** tells the user why the sound failed and drops its file, so the next play fetches it again */
        fun deleteAsync(message: String) {
            runOnMain { ToastUtils.showToast(message) }
            deleteFileInBackground(currentFile?.absolutePath)
        }

        /**
         * Null or empty paths are skipped; deletion is handed to
         * ThreadExecutor.mainThreadExecutor.
         */
        fun deleteFileInBackground(audioUri: String?) {
            if (!audioUri.isNullOrEmpty()) {
                ThreadExecutor.mainThreadExecutor.execute {
                    FileUtils.deletePath(audioUri)
                }
            }
        }

        /**
         * Returns true only when sourceFile has an existing parent directory and
         * FileUtils.createFile returns non-null for the .nomedia path there.
         */
        fun hasNoMediaFile(): Boolean {
            var res = false
            if (sourceFile != null) {
                val parent = sourceFile.parentFile
                if (parent != null) {
                    if (parent.exists()) {
                        val nomedia = File(parent, ".nomedia").absolutePath
                        res = FileUtils.createFile(nomedia) != null
                    }
                }
            }
            return res
        }

        fun isAssetUri() = uri.isNotEmpty() && uri.startsWith("assets://")
        fun isRawUri() = uri.isNotEmpty() && uri.startsWith("raw://")
    }

    class EntryList {
        val items: MutableList<AudioTask?> = ArrayList()
    }

    /**
     * onAudioFocusChange receives AUDIOFOCUS_LOSS, 0 for a transient loss,
     * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK or AUDIOFOCUS_GAIN, as mapped by
     * PlayerHolder.focusListener.
     */
    interface PlayerListener {
        val key: String
        fun onError(what: Int, extra: Int)
        fun onCompletion()
        fun onAudioFocusChange(type: Int)
    }

    class MainHandler() : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
}
