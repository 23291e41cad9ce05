/*
 * Polls the player once a second while startUpdates is in effect, pushing position and duration to
 * the bubble time bar and to progressUpdateListener. Seeks from the bar go back to the player
 * through controlDispatcher. stopUpdates ends the polling, and show makes the view visible and
 * reschedules its hide task.
 */
package com.seldatra.android.vplayer.exo

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.vplayer.bubble.ControlViewHideTask
import com.google.android.exoplayer2.Player

/**
 * The controls under the video: the bubble time bar and the quality label. While updating it reads
 * the player's position once a second and reports it; a tap on the video shows it for 3 s.
 */
class PlayerControlView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface ProgressUpdateListener {
        fun onProgressUpdate(position: Long, duration: Long)
    }

    var player: Player? = null
    var progressUpdateListener: ProgressUpdateListener? = null
    var controlDispatcher = ControlDispatcher()
    private var updating = false
    private val hideTask = ControlViewHideTask(this)
    /**
     * Looked up on every access, so it is null whenever the inflated layout has no exo_progress
     * view.
     */
    private val timeBar: BubbleTimeBar? get() = findViewById(R.id.exo_progress)

    private val updateTask = object : Runnable {
        override fun run() {
            val p = player ?: return
            // A negative duration, which the player reports while the length is unknown, becomes
            // 0.
            val duration = Math.max(0L, p.duration)
            timeBar?.setProgress(p.currentPosition, duration)
            progressUpdateListener?.onProgressUpdate(p.currentPosition, duration)
            // Rescheduling depends on updating, so a run already executing when stopUpdates clears
            // the flag posts no further run.
            if (updating) postDelayed(this, 1000)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        timeBar?.seekListener = { position ->
            player?.let { controlDispatcher.dispatchSeekTo(it, it.currentWindowIndex, position) }
        }
    }

    fun setMarkers(times: LongArray, played: BooleanArray) {
        timeBar?.setMarkers(times, played)
    }

    fun startUpdates() {
        updating = true
        // Removing any queued run first keeps a single chain of updates when startUpdates is
        // called twice.
        removeCallbacks(updateTask)
        post(updateTask)
    }

    fun stopUpdates() {
        updating = false
        removeCallbacks(updateTask)
    }

    fun show() {
        visibility = VISIBLE
        removeCallbacks(hideTask)
        postDelayed(hideTask, 3000)
    }

    fun hide() {
        visibility = GONE
    }
}
