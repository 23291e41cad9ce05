/*
 * Fans each AudioCallback event out to an optional delegate first and then to every listener
 * registered on the owning TaskQueue, in list order. onFailure and onResume also drive the queue:
 * they poll owner.tasks before notifying and call owner.startPlayback with the same delegate
 * afterwards.
 */
package app.audio

import app.audio.AudioPlayer.AudioCallback
import app.audio.AudioPlayer.TaskQueue

import java.io.File

/**
 * 下载文件的监听器分发
 */
class MultiDownloadListener(
    private val owner: TaskQueue,
    private val delegate: AudioCallback?
): AudioCallback {

    override fun onStart(url: String) {
        delegate?.onStart(url)
        for (l in owner.listeners) {
            l.onStart(url)
        }
    }

    override fun onStop(url: String) {
        delegate?.onStop(url)
        for (l in owner.listeners) {
            l.onStop(url)
        }
    }

    override fun onFailure(url: String, httpCode: Int) {
        // The poll happens before any listener is notified, and startPlayback only after all of
        // them are.
        owner.tasks.poll()

        delegate?.onFailure(url, httpCode)
        for (l in owner.listeners) {
            l.onFailure(url, httpCode)
        }

        owner.startPlayback(delegate)
    }

    override fun onPlay(url: String) {
        delegate?.onPlay(url)
        for (l in owner.listeners) {
            l.onPlay(url)
        }
    }

    override fun onPause(url: String) {
        delegate?.onPause(url)
        for (l in owner.listeners) {
            l.onPause(url)
        }
    }

    override fun onResume(url: String) {
        // Same poll, notify, restart order as onFailure.
        owner.tasks.poll()

        delegate?.onResume(url)
        for (l in owner.listeners) {
            l.onResume(url)
        }

        owner.startPlayback(delegate)
    }

    override fun onCached(url: String, code: Int, cacheFile: File?) {
        delegate?.onCached(url, code, cacheFile)
        for (l in owner.listeners) {
            l.onCached(url, code, cacheFile)
        }
    }

    override fun onFinished(completed: Boolean) {
        delegate?.onFinished(completed)
        for (l in owner.listeners) {
            l.onFinished(completed)
        }
    }

    override fun onReady(url: String) {
        delegate?.onReady(url)
        for (l in owner.listeners) {
            l.onReady(url)
        }
    }

    override fun shouldRetry(): Boolean {
        // Only the delegate decides; registered listeners are never asked, and without a delegate
        // the answer is false.
        return delegate?.shouldRetry() ?: false
    }
}
