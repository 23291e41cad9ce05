/*
 * Records microphone audio into an AAC file in a temp directory and reports each stage to a
 * RecordCallback. startRecording builds or reuses a MediaRecorder, prepares and starts it, then
 * schedules a 40 ms timer task that reports progress and stops the recording on the main thread
 * after 60 seconds. stopRecording2 runs only while the recording flag is set. It stops the
 * recorder, deletes a clip shorter than 3 seconds and reports error 2, or reports the finished
 * file and copies it to tempPath on an IO thread. The prepared and recording flags, the timer and
 * the recorder are shared state that stop and error handling reset.
 */
package app.recorder.control

import android.media.MediaRecorder
import app.cache.FileUtils
import app.core.AppConfigHolder
import app.log2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * 录音器
 */
class AudioRecorder : MediaRecorder.OnErrorListener {
    private var recorder: MediaRecorder? = null
    private var prepared = false
    private var recording = false

    private var timer: Timer? = null
    /**
     * Counted in 40 ms steps by the timer task rather than read from a clock, and reset to 0 on
     * each successful start.
     */
    var elapsedMillis: Long = 0

    var callback: RecordCallback? = null
    private var outputPath: String? = null
    /**
     * Holds a background copy of the last recording that was kept, and getFilePath falls back to
     * it.
     */
    private var tempPath = ""
    var config: RecorderConfig = RecorderConfig()

    val tempDir: String
        get() {
            // A "temp" folder next to the directory returned by getDir(""). mkdir runs on every
            // read and leaves an existing folder as it is.
            val dir = File("${AppConfigHolder.getConfig().getDir("").parentFile!!.path}/temp")
            dir.mkdir()
            return dir.absolutePath
        }

    /**
     * Returns the current output if that file exists, then the saved copy, and otherwise an empty
     * string.
     */
    fun getFilePath(): String {
        return when {
            FileUtils.isFileExists(outputPath) -> outputPath!!
            FileUtils.isFileExists(tempPath) -> tempPath
            else -> ""
        }
    }

    init {
        tempPath = "$tempDir/tempAudio.aac"
        // The copy left by an earlier instance is deleted asynchronously, so it may still exist
        // for a moment after construction.
        CoroutineScope(Dispatchers.IO).launch {
            FileUtils.deletePath(tempPath)
        }
    }

    fun releaseRecorder() {
        recorder?.release()
        recorder = null
        recording = false
    }

    /**
     * 开始录音
     */
    fun startRecording() {
        // Every recording uses the same file name, so each new take replaces the last one.
        val outFile = File(tempDir, "recordVoice.aac")
        if (outFile.exists()) {
            // deleteOnExit leaves the file in place now and only marks it for deletion when the VM
            // exits.
            outFile.deleteOnExit()
        }
        outputPath = outFile.absolutePath
        // The recorder is configured only when it is null. Releasing it sets it to null, so the
        // next start builds it again.
        if (recorder == null) {
            recorder = MediaRecorder().apply {
                // 设置录音的音频来源
                /**
                 * 使用手机话筒作为声音输入
                 */
                setAudioSource(MediaRecorder.AudioSource.MIC)
                // 设置输出文件的格式
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                // 设置编码器
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 设置声道数
                setAudioChannels(1)
                // 设置录音的采样频率
                setAudioSamplingRate(44100)
                // 设置录制的音频的比特率(比特率CD音质，通常是128kb/s ~ 256kb/s)
                setAudioEncodingBitRate(48000)
                // 设置最大录音时长
                setMaxDuration(1 * 60 * 1000)
                //err listener
                setOnErrorListener(this@AudioRecorder)
            }
        }
        recorder!!.setOutputFile(outputPath)
        try {
            recorder!!.prepare()
            prepared = true
            callback?.onPrepared()
        } catch (e: IOException) {
            Logger.log("AudioRecorder", "prepare() failed")
            callback?.onError(0)
            outputPath?.let { FileUtils.deletePath(it) }
        }
        // start() is attempted only after prepare() succeeded. An IOException has already been
        // reported as error 0.
        if (prepared) {
            try {
                recorder!!.start()
                recording = true
                elapsedMillis = 0
                timer = Timer()
                // The first run is immediate, then one run every 40 ms on the Timer's own thread.
                timer?.schedule(RecordTimerTask(this), 0, 40)
                callback?.onStart()
            } catch (e: RuntimeException) {
                callback?.onError(0)
                outputPath?.let { FileUtils.deletePath(it) }
                releaseRecorder()
            }
        } else {
            Logger.log("AudioRecorder", "Recorder is not prepared!!!")
        }
    }

    /**
     * Used on recorder errors: it releases the recorder and stops progress ticks, but leaves the
     * prepared flag as it is.
     */
    fun cancelTimer() {
        releaseRecorder()
        timer?.cancel()
        timer?.purge()
    }

    fun stopRecording2() {
        if (!recording) {
            Logger.log("AudioRecorder", "Recording has already stopped or hasn't started")
        } else {
            // The timer is cancelled before stop() is called; the recorder is released after it.
            timer?.cancel()
            timer?.purge()
            try {
                recorder?.stop()
                callback?.let {
                    // Each tick adds 40 ms. For example, 74 ticks give 2960 < 3000, so the clip is
                    // deleted, while 75 ticks give 3000, so it is kept.
                    if (elapsedMillis < 3 * 1000) {
                        // The delete finishes on IO before onError(2) is delivered on Main.
                        CoroutineScope(Dispatchers.Main).launch {
                            withContext(Dispatchers.IO) {
                                outputPath?.let { path -> FileUtils.deletePath(path) }
                            }
                            it.onError(2)
                        }
                    } else {
                        // The callback gets the path at once on the calling thread, before the
                        // copy to tempPath starts.
                        it.onFileReady(outputPath ?: "")
                        CoroutineScope(Dispatchers.IO).launch {
                            outputPath?.let { oPath ->
                                FileUtils.copyFile(
                                    oPath,
                                    tempPath
                                )
                            }
                        }
                    }
                }
            } catch (e: RuntimeException) {
                Logger.log("AudioRecorder", "stopRecording() problems")
                callback?.onError(0)
                outputPath?.let { FileUtils.deletePath(it) }
            }
            // Runs even when stop() threw, so a later start always builds a new recorder.
            prepared = false
            recording = false
            recorder?.release()
            recorder = null
        }
    }

    private class RecordTimerTask(private val recorder: AudioRecorder) : TimerTask() {
        override fun run() {
            recorder.callback?.onProgress(recorder.elapsedMillis)
            // 录满60秒时自动停止
            val timeS = (recorder.elapsedMillis / 1000).toInt()
            // elapsedMillis reaches 60000 after 1500 ticks. Any extra stop launched before the
            // timer is cancelled finds the recording flag false and only logs.
            if (timeS == 60) {
                CoroutineScope(Dispatchers.Main).launch {
                    recorder.stopRecording2()
                }
            }
            // The increment comes after reporting, so the first progress value sent is 0.
            recorder.elapsedMillis += 40
        }
    }

    /**
     * MediaRecorder errors pass their "what" code to onError unchanged.
     */
    override fun onError(mr: MediaRecorder, what: Int, extra: Int) {
        cancelTimer()
        callback?.onError(what)
    }

}
