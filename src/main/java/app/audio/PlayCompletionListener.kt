/*
 * Restarts a finished MediaPlayer until a shared loop counter runs out, then reports completion.
 * The listener and its DelayedStartTask share the PlayerHolder's stopped flag and the loopCounts
 * array. A stop request is checked when playback completes. It is checked again when the restart,
 * posted 300 ms later on the holder's handler, actually runs.
 */
package app.audio

import android.media.MediaPlayer
import app.log2.Logger

class PlayCompletionListener(
    private val playState: AudioPlayer.PlayerHolder,
    private val callback: AudioPlayer.PlayerListener,
    private val loopCounts: IntArray
): MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        val player = AudioPlayer.instance
        player.log {
            Logger.info("AUDIO", "play, finished, k={0}, c={1}/{2}, f={3}", callback.key, loopCounts[0], loopCounts[1], playState.stopped)
        }

        // loopCounts[0] holds the remaining play count: 2 becomes 1 and a restart is scheduled,
        // while 1 becomes 0 and playback ends.
        loopCounts[0]--
        if (loopCounts[0] <= 0) {
            player.log {
                Logger.info("AUDIO", "play, over, times={0}, f={1}", loopCounts[0], playState.stopped)
            }
            // 不重复播放时又重置，跟 stop 同样处理
            playState.reset()
            callback.onCompletion()
            return
        }

        // 再次确认是否要终止
        if (playState.stopped) {
            player.log {
                Logger.info("AUDIO", "play, over, times={0}, f={1}", loopCounts[0], playState.stopped)
            }
            callback.onCompletion()
            return
        }

        // 播放下一个
        val task = DelayedStartTask(this, mp)
        // If the holder has no handler, nothing is posted and no restart happens.
        playState.handler?.postDelayed(task, 300)
        playState.pendingRunnable = task
    }

    class DelayedStartTask(
        private val outer: PlayCompletionListener,
        private val mediaPlayer: MediaPlayer
    ): Runnable {
        override fun run(){
            if (outer.playState.stopped) {
                AudioPlayer.instance.log {
                    Logger.info("AUDIO", "play, skip, times={0}, f={1}", outer.loopCounts[0], outer.playState.stopped)
                }
                outer.callback.onCompletion()
                return
            }
            mediaPlayer.start()
        }
    }
}
