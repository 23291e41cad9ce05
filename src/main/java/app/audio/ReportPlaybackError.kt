/*
 * Reports a task's stored error to its callback, then, only if that callback asks to retry, maps
 * the error code to a message passed to deleteAsync; unmatched codes do nothing more.
 */
package app.audio

import app.audio.AudioPlayer.AudioTask

import android.text.TextUtils

class ReportPlaybackError(private val task: AudioTask): () -> Unit {
    override fun invoke() {
        task.callback?.onFailure(task.uri, task.errorCode)
        // A null callback counts as no retry.
        if (task.callback?.shouldRetry() == true) {
            val code = task.errorCode
            when (code) {
                -501, -502, -401 -> {
                    // Example: code -501 with message "timeout" yields 音频播放失败[-501, timeout]; an
                    // empty message yields 音频播放失败[-501].
                    val errorMessage = if (TextUtils.isEmpty(task.errorMessage)) {
                        ""
                    } else {
                        ", " + task.errorMessage
                    }
                    task.deleteAsync(
                        String.format("音频播放失败[%d%s]", code, errorMessage)
                    )
                }
                -211, -212, -213, -201 ->
                    task.deleteAsync(
                        String.format("音频播放初始化失败[%d]", code)
                    )
                -402 ->
                    task.deleteAsync(
                        "音频文件下载异常，请检查网络"
                    )
                -403 ->
                    task.deleteAsync(
                        "音频文件下载异常，播放失败"
                    )
                else -> {
                }
            }
        }
    }
}
