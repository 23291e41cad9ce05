/*
 * Builds the video screen from ply_player_view and connects it to a Player. The player setter
 * moves the listener and the video surface from the old player to the new one and hands the player
 * to the controls. The listener keeps the buffering view and the error text in step with the
 * player. A tap on the error asks the PlaybackPreparer to retry. Most setters pass their values on
 * to PlayerControlView or the top bar, and onResume and onPause start and stop the controls'
 * progress polling.
 */
package com.seldatra.android.vplayer.exo

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ErrorMessageProvider

/**
 * The video view: the picture, the overlay for views over the video, the top bar (back, title),
 * the buffering and error views and the controls.
 */
class PlayerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val overlayFrameLayout: FrameLayout
    val adViewGroup: ViewGroup
    private val surfaceView: SurfaceView
    private val controller: PlayerControlView
    private val bufferingView: View
    private val errorView: TextView
    private val topControl = TopControlView(context, attrs, 0, attrs)
    /**
     * 0 never shows the buffering view; the other modes are described in updateBuffering.
     */
    private var showBuffering = 0
    private var errorMessageProvider: ErrorMessageProvider<ExoPlaybackException>? = null
    private var preparer: PlaybackPreparer? = null

    var player: Player? = null
        set(value) {
            // The old player is detached first so it stops calling this view's listener and stops
            // drawing into the surface.
            field?.removeListener(listener)
            field?.clearVideoSurfaceView(surfaceView)
            field = value
            controller.player = value
            value?.addListener(listener)
            value?.setVideoSurfaceView(surfaceView)
        }

    init {
        inflate(context, R.layout.ply_player_view, this)
        surfaceView = findViewById(R.id.exo_surface)
        overlayFrameLayout = findViewById(R.id.exo_overlay)
        adViewGroup = findViewById(R.id.exo_ad_overlay)
        controller = findViewById(R.id.exo_controller)
        bufferingView = findViewById(R.id.exo_buffering)
        errorView = findViewById(R.id.exo_error_message)
        // Added after inflation, so the top bar is the last child and draws above the video and
        // the controls.
        addView(topControl, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // a tap on the error retries, a tap on the video shows the controls
        errorView.setOnClickListener {
            errorView.visibility = GONE
            preparer?.preparePlayback()
        }
        // A tap on the view itself shows the controls, which then hide after 3 seconds.
        setOnClickListener { controller.show() }
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = updateBuffering()

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = updateBuffering()

        override fun onPlayerError(error: PlaybackException) {
            // The provider's message is asked for only when the error is an ExoPlaybackException.
            // Otherwise, or with no provider, the error's own message is shown.
            val message = (error as? ExoPlaybackException)?.let { errorMessageProvider?.getErrorMessage(it) }
            errorView.text = message?.second ?: error.message
            errorView.visibility = VISIBLE
        }
    }

    private fun updateBuffering() {
        val p = player
        // 1: while it should play, 2: always
        val buffering = p != null && p.playbackState == Player.STATE_BUFFERING &&
                (showBuffering == 2 || (showBuffering == 1 && p.playWhenReady))
        bufferingView.visibility = if (buffering) VISIBLE else GONE
        // Once the player leaves the idle state, for instance after a retry prepares it again, the
        // error text is hidden.
        if (p != null && p.playbackState != Player.STATE_IDLE) errorView.visibility = GONE
    }

    fun setShowBuffering(mode: Int) {
        showBuffering = mode
        updateBuffering()
    }

    fun setTopBackListener(listener: OnClickListener?) {
        // A null listener is ignored, so the earlier back action stays.
        listener?.let { topControl.setBackListener(it) }
    }

    fun setTopTitle(title: String) = topControl.setTitle(title)

    fun setPlaybackPreparer(preparer: PlaybackPreparer?) {
        this.preparer = preparer
    }

    fun setControlDispatcher(dispatcher: ControlDispatcher) {
        controller.controlDispatcher = dispatcher
    }

    fun setProgressUpdateListener(listener: PlayerControlView.ProgressUpdateListener?) {
        controller.progressUpdateListener = listener
    }

    fun setErrorMessageProvider(provider: ErrorMessageProvider<ExoPlaybackException>?) {
        errorMessageProvider = provider
    }

    /**
     * These times become the bubble markers on the controls' time bar.
     */
    fun setExtraAdGroupMarkers(times: LongArray, played: BooleanArray) = controller.setMarkers(times, played)

    fun onResume() = controller.startUpdates()

    fun onPause() = controller.stopUpdates()
}
