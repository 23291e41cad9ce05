/*
 * Hosts a fullscreen video player that picks one VideoMedia from a list by quality and streams it
 * through a disk cache. The list, quality, auto-play flag and start position come from saved
 * state, the launch intent or setVideos. playSelectedVideo turns them into a progressive media
 * source on the single player built by initPlayer. pausedReason, pendingIndex and restorePending
 * are shared by the lifecycle callbacks, the player listener and the pause and resume helpers: a
 * manual pause is undone on resume, while a transient pause reloads the pending video once. The
 * nested provider maps errors to numeric codes and messages and reports them to the listener.
 */
package com.seldatra.android.vplayer.exo.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.Util
import app.log2.Logger
import com.seldatra.android.vplayer.BubbleListener
import app.player.model.PlaybackSegment
import app.player.model.VideoMedia
import app.player.ui.listener.BackClickListener as TopBackClickListener
import app.player.ui.listener.DescendingIntComparator as QualityComparator
import app.player.ui.listener.PlaybackSeekHandler as VideoControlDispatcher
import app.player.ui.listener.PlayerReleaseListener as VideoPlaybackPreparer
import app.player.ui.listener.ProgressSeekListener as VideoProgressUpdateListener
import app.player.ui.listener.QualityMenuClickListener as QualityClickListener
import app.player.ui.listener.QualityMenuDismissListener as QualitySelectorClickListener
import app.player.ui.listener.QualitySelectionListener as QualitySelectedListener
import com.seldatra.android.vplayer.VideoPlayerListener
import com.seldatra.android.vplayer.exo.BubbleTimeBar
import com.seldatra.android.vplayer.exo.PlayerView
import com.seldatra.android.vplayer.exo.R

import java.io.File
import kotlin.math.max

/**
 * Subclasses must supply onVideoStart; getCuePoints defaults to an empty list, so bubbles and ad
 * markers stay empty unless it is overridden.
 */
abstract class VideoActivity : AppCompatActivity(), BubbleListener, VideoPlayerListener {
    var videos: ArrayList<VideoMedia>? = null
    var player: SimpleExoPlayer? = null
    /**
     * Only one SimpleCache may be open on a directory at a time, so each new instance is preceded
     * by releasing the previous one.
     */
    var cache: SimpleCache? = null
    var cacheDataSourceFactory: DataSource.Factory? = null
    var upstreamDataSourceFactory: DataSource.Factory? = null
    /**
     * Assigned in initPlayer; reading it before onCreate has run that throws, because the lateinit
     * is still unset.
     */
    lateinit var playerView: PlayerView
    lateinit var timeBar: BubbleTimeBar
    lateinit var qualityView: TextView
    var mediaSource: MediaSource? = null

    /**
     * Set once a transient-loss reload has been issued, so the ready-and-paused state that reload
     * produces does not start another; cleared when playback ends and by resetAndResume.
     */
    var restorePending = false
    /**
     * Positive only for a manual pause, which onResume undoes; the negative transient value is
     * left for the player listener, and zero means this class has not paused playback.
     */
    var pausedReason = PAUSED_REASON_NULL
    var quality = 720
    /**
     * -1 means no saved position: playback starts at 0 and prepare resets the position; any
     * positive value is the start point in ms.
     */
    var position = -1L
    var autoPlay = true
    val pollIntervalMs = 1000
    val seekOffsetMs = 200
    /**
     * Index into videos waiting for a reload after a transient pause; -1 means none.
     */
    var pendingIndex = -1
    /**
     * Set by onBubbleSeek to the cue position minus seekOffsetMs.
     */
    var seekPositionMs = -1L

    companion object {
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes; the least-recently-used evictor drops cached
         * spans once the cache grows past this.
         */
        const val LOCAL_CACHE_BYTES = 100L * 1024 * 1024

        const val PAUSED_REASON_NULL = 0
        const val PAUSED_REASON_MANUAL = 1
        const val PAUSED_REASON_LOSS_TRANSIENT = -2

        private const val KEY_QUALITY = "quality"
        private const val KEY_AUTO_PLAY = "auto_play"
        private const val KEY_POSITION = "position"
        private const val KEY_VIDEO = "video"
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * reach the player; quality defaults to the current one. Only stores the values; playback
     * begins with playSelectedVideo.
     */
    fun setVideos(
        videosGroup: List<VideoMedia>,
        quality: Int = this.quality,
        autoPlay: Boolean = true,
        position: Long = 0
    ) {
        this.videos = ArrayList<VideoMedia>().apply {
            addAll(videosGroup)
        }
        this.quality = quality
        this.autoPlay = autoPlay
        this.position = position
    }

    fun getOverlayLayout(): FrameLayout? = playerView.overlayFrameLayout

    fun getAdViewGroup(): ViewGroup = playerView.adViewGroup

    /**
     * Removes the selector view added by showQualitySelector, found by the id that method assigns;
     * does nothing when that view or the overlay is absent.
     */
    fun removeQualityView() {
        getOverlayLayout()?.apply {
            val v = findViewById<View>(R.id.exo_player_quality)
            if (v != null) {
                this.removeView(v)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The player view gets the key first, and the activity handles it only if the view did
        // not; a null event throws.
        return playerView.dispatchKeyEvent(event!!) || super.dispatchKeyEvent(event)
    }

    override fun onBubbleSeek(index: Int) {
        // Posted to the view's thread so the seek runs there. An index outside the cue list yields
        // no cue point and no seek. With a cue at 30000 ms, seekPositionMs becomes 29800 and the
        // player seeks to 30000 in the current window.
        playerView.post {
            val cp = getCuePoint(index)
            if (cp != null) {
                val position = cp.positionMs
                seekPositionMs = position - seekOffsetMs
                player?.seekTo(player?.currentWindowIndex ?: 0, position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // A restored state takes priority over the launch intent; the cast assumes the saved
            // value is an ArrayList of VideoMedia or null.
            this.videos = savedInstanceState.getSerializable(KEY_VIDEO) as ArrayList<VideoMedia>?
            this.quality = savedInstanceState.getInt(KEY_QUALITY, 720)
            this.autoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY, true)
            this.position = savedInstanceState.getLong(KEY_POSITION, -1)
        } else if (intent.getSerializableExtra(KEY_VIDEO) != null) {
            this.videos = intent.getSerializableExtra(KEY_VIDEO) as ArrayList<VideoMedia>
            this.quality = intent.getIntExtra(KEY_QUALITY, 720)
            this.autoPlay = intent.getBooleanExtra(KEY_AUTO_PLAY, true)
            this.position = intent.getLongExtra(KEY_POSITION, -1)
        }

        // The layout must be set before initPlayer, which looks up the player view in it.
        setContentView(R.layout.ply_activity_video)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.apply {
            // The last position is kept, clamped at 0, before the player is released; the cache is
            // released afterwards so its directory is free for a new instance.
            position = max(0L, this.currentPosition)
            this.release()
            mediaSource = null
            player = null
        }
        cache?.release()

        Logger.d("VIDEO", "releasePlayer")
    }

    override fun onPause() {
        super.onPause()

        // Pauses only when nothing else has paused playback, so a transient pause keeps its reason
        // across the activity pause.
        if (pausedReason == PAUSED_REASON_NULL) {
            pausePlayback(PAUSED_REASON_MANUAL)
        }
    }

    override fun onResume() {
        super.onResume()

        // Resumes only after a manual pause; a transient pause (-2) or no pause is left alone.
        if (pausedReason > 0) {
            resumePlayback()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        player?.apply {
            // Refreshes position from the live player, clamped at 0, so a restore starts where
            // playback was; without a player the last stored value is saved.
            position = max(0L, this.currentPosition)
        }
        outState.putSerializable(KEY_VIDEO, videos)
        outState.putInt(KEY_QUALITY, quality)
        outState.putBoolean(KEY_AUTO_PLAY, autoPlay)
        outState.putLong(KEY_POSITION, position)
    }

    private fun initPlayer() {
        // Returning early keeps a single player; the cache and factories are rebuilt only after
        // releasePlayer or onDestroy clears it.
        if (this.player != null) {
            return
        }

        val cacheDir = File(externalCacheDir, "video")
        this.upstreamDataSourceFactory =
            DefaultDataSourceFactory(this, Util.getUserAgent(this, packageName))
        // Releasing any earlier cache before constructing the new one keeps the directory from
        // being opened twice.
        cache?.release()
        cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(LOCAL_CACHE_BYTES))
        // Reads go through the cache and fall back to the upstream factory for data that is not
        // cached.
        cacheDataSourceFactory = CacheDataSource.Factory().setCache(cache!!).setUpstreamDataSourceFactory(upstreamDataSourceFactory)

        this.player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
            .build()
            .also {
                //添加播放过程监听
                val listener = object : Player.Listener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_READY -> { // 缓存中（可播放）
                                if (!playWhenReady) { //暂停
                                    // A reload happens only when the pause came from a transient
                                    // loss, no reload is in flight and an index is pending. It
                                    // reloads with autoPlay off, so the video is prepared but
                                    // stays paused.
                                    if (pausedReason == PAUSED_REASON_LOSS_TRANSIENT && !restorePending && this@VideoActivity.pendingIndex >= 0) {
                                        Logger.d(
                                            "VIDEO",
                                            "pausedReason=$pausedReason"
                                        )
                                        // 因临时中断而暂停，重新加载待播放的视频
                                        val index = this@VideoActivity.pendingIndex
                                        val needRestore = !restorePending
                                        if (needRestore) {
                                            autoPlay = false
                                            restorePending = true
                                            playVideo(index)
                                        }
                                    }// else 无需处理
                                } else {
                                    // Reached each time the player becomes ready while set to
                                    // play, so subclasses may see it more than once per video.
                                    onVideoStart()
                                }

                            }
                            Player.STATE_ENDED -> { //播放结束
                                // The end of playback clears all pause and reload state before the
                                // subclass hook runs.
                                pausedReason = PAUSED_REASON_NULL
                                pendingIndex = -1
                                restorePending = false

                                onPlaybackEnded()
                            }
                        }
                    }

                    override fun onPlayerError(e: PlaybackException) {
                        if (e is ExoPlaybackException && handleVideoError(e)) {
                            return
                        }
                    }
                }
                it.addListener(listener)
            }

        // Each listener object receives this activity. timeBar and qualityView are looked up
        // inside the player view, so its layout must contain both ids.
        this.playerView = this.findViewById<PlayerView>(R.id.player_view).apply {
            this.setBackgroundColor(Color.BLACK)
            // 播放时显示缓冲提示
            this.setShowBuffering(1)
            setTopBackListener(TopBackClickListener(this@VideoActivity))
            setPlaybackPreparer(VideoPlaybackPreparer(this@VideoActivity))
            setControlDispatcher(VideoControlDispatcher(this@VideoActivity))
            setProgressUpdateListener(VideoProgressUpdateListener(this@VideoActivity))
            setErrorMessageProvider(PlaybackErrorProvider(this@VideoActivity))
            this@VideoActivity.timeBar = findViewById(R.id.exo_progress)
            this@VideoActivity.qualityView = findViewById(R.id.exo_quality)

            this@VideoActivity.timeBar.setBubbleListener(this@VideoActivity)
            // Attaches the newly built player to the view; the right-hand side is the activity's
            // field.
            this.player = this@VideoActivity.player
        }
    }

    private fun handleVideoError(error: ExoPlaybackException): Boolean {
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            // 遍历数据源异常的原因链
            var cause: Throwable? = error.sourceException
            while (cause != null) {
                cause = cause.cause
            }
        }
        return false
    }

    /**
     * The qualities are ordered by QualityComparator and passed to the adapter with the current
     * quality and a selection listener bound to the current video. The inflated view gets the id
     * that removeQualityView looks for, and a click on it goes to the dismiss listener with the
     * adapter. Nothing is shown when there is no overlay.
     */
    fun showQualitySelector(videos: ArrayList<VideoMedia>, currentVideo: VideoMedia) {
        val qualities = videos.map { it.quality }.sortedWith(QualityComparator())
        val adapter = QualitySelectorAdapter(
            qualities,
            currentVideo.quality,
            QualitySelectedListener(this, currentVideo)
        )
        getOverlayLayout()?.apply {
            val view = LayoutInflater.from(context).inflate(R.layout.ply_quality_selector, null, false)
            view.id = R.id.exo_player_quality
            val container = view.findViewById<RecyclerView>(R.id.exo_player_quality_container)
            container.adapter = adapter
            container.layoutManager = LinearLayoutManager(context)
            view.setOnClickListener(QualitySelectorClickListener(this@VideoActivity, adapter))
            this.addView(view)
        }
    }

    protected abstract fun onVideoStart()

    // bubbles: seeks within the tolerance snap onto one; the progress check fires those passed
    // since lastPosition
    val seekTolerance = 500L
    var lastPosition = 0L
    var positionOffset = 0L
    var bubbleIndex = -1
    var shuffleModeEnabled = false
    var retryCount = 0
    var completed = false
    var resumePosition = 0L

    /**
     * Looked up again on every access; null when the layout has no such view.
     */
    val container: FrameLayout? get() = findViewById(R.id.video_container)
    val decorGroup: ViewGroup? get() = window.decorView as? ViewGroup
    val overlayGroup: FrameLayout? get() = getOverlayLayout()

    fun getPlayerContainer(): FrameLayout? = getOverlayLayout()

    open fun getCuePoints(): List<PlaybackSegment> = emptyList()

    /**
     * Returns null for any index outside the cue list, including negative ones.
     */
    fun getCuePoint(index: Int): PlaybackSegment? = getCuePoints().getOrNull(index)

    fun getSegment(index: Int): PlaybackSegment = getBubbleAt(index)

    open fun onSeek(position: Long) {}

    // a bubble reached: playback pauses for it
    open fun handleBubble(reason: Int) {
        pausePlayback(reason)
    }

    fun initPlaying() = playSelectedVideo()

    fun resumePlay() = resetAndResume()

    // 0 pauses, anything else plays on
    fun setPlayState(state: Int) {
        if (state == 0) pausePlayback(PAUSED_REASON_MANUAL) else resumePlay()
    }

    fun setBackClickListener(listener: View.OnClickListener?) = setTopBackListener(listener)

    fun reload() {
        // Restarts from resumePosition, which stays 0 unless a subclass changes it; since that is
        // not -1, prepare keeps the seeked position.
        position = resumePosition
        playSelectedVideo()
    }

    fun playVideo(index: Int) {
        // The index only picks a quality. quality takes that entry's value, and an out-of-range
        // index keeps the current quality. playSelectedVideo then plays the first entry with that
        // quality.
        videos?.getOrNull(index)?.let { quality = it.quality }
        playSelectedVideo()
    }

    fun releasePlayer() {
        // Leaves the cache and factories in place; the next initPlayer replaces them.
        player?.release()
        player = null
        mediaSource = null
        Logger.d("VIDEO", "releasePlayer")
    }

    // the end of the video
    open fun onPlaybackEnded() {
        completed = true
        onVideoFinish()
    }

    open fun onVideoFinish() {
        // Resumes only while completed is false.
        if (!completed) resumePlay()
    }

    protected fun resetAndResume() {
        // Clearing the pending reload state first stops the player listener from reloading again
        // after this resume.
        this.pendingIndex = -1
        this.restorePending = false

        resumePlayback()
    }

    protected fun pausePlayback(reason: Int) {
        player?.apply {
            // The reason is recorded whenever a player exists, even if it was already paused; the
            // view is told and playback stopped only when it was playing.
            pausedReason = reason
            if (this.playWhenReady) {
                playerView.onPause()
                this.playWhenReady = false
            }
        }
    }

    open fun getPlayedTime(): Long {
        // Reads the player attached to the view; -1 when none is attached.
        return playerView.player?.currentPosition ?: -1
    }

    private fun resumePlayback() {
        player?.apply {
            // pausedReason is cleared only when playback actually starts here; a player that is
            // already playing keeps its reason.
            if (!this.playWhenReady) {
                playerView.onResume()
                this.playWhenReady = true
                pausedReason = PAUSED_REASON_NULL
            }
        }
    }

    protected fun setTopBackListener(listener: View.OnClickListener?) {
        playerView.setTopBackListener(listener)
    }

    protected fun playSelectedVideo() {
        // Does nothing until a video list is set. The first entry with a matching quality is used,
        // else the first entry, so the list must not be empty.
        val videoList = videos ?: return
        var currentVideo = videoList.firstOrNull {
            it.quality == this.quality
        }
        if (currentVideo == null) {
            currentVideo = videoList[0]
        }

        // 加载播放器
        initPlayer()
        // 切换控制条（节点）
        playerView.setExtraAdGroupMarkers(
            getCuePoints().map { it.positionMs }.toLongArray(),
            getCuePoints().map { it.played }.toBooleanArray()
        )
        playerView.onResume()
        // 设置播放源
        var position = 0L
        // Positions that are not positive, including the -1 marker, start at 0; for example, 15000
        // starts at 15 s.
        if (this.position > 0) {
            position = this.position
        }
        currentVideo.title?.let {
            playerView.setTopTitle(it)
        }
        playerView.requestFocus()
        player?.apply {
            this.setAudioAttributes(AudioAttributes.DEFAULT, true)
            // autoPlay decides whether the prepared video starts or waits paused; the
            // transient-loss reload sets it to false.
            playWhenReady = this@VideoActivity.autoPlay
            // The media item carries the VideoMedia as its tag.
            val mediaItem = ProgressiveMediaSource.Factory(cacheDataSourceFactory!!)
                .createMediaSource(MediaItem.Builder().setUri(Uri.parse(currentVideo.url)).setTag(currentVideo).build())

            this@VideoActivity.mediaSource = mediaItem
            // 设置节目开始位置
            seekTo(position)
            // Seeking before prepare sets the start point; prepare resets the position only when
            // none was given (-1) and always keeps the state.
            prepare(this@VideoActivity.mediaSource!!, this@VideoActivity.position == -1L, false)
        }

        val videos = this.videos!!
        val qualityView = this.qualityView
        // 480 and 720 have their own labels; any other value, such as 1080 or 360, gets the third.
        val qualityText = when (currentVideo.quality) {
            480 -> "标清"
            720 -> "高清"
            else -> "超清"
        }
        qualityView.text = qualityText

        // 多个清晰度时允许切换
        if (videos.size > 1) {
            // The quality switch is wired only when there is more than one entry; with a single
            // entry the label gets no listener here.
            qualityView.setOnClickListener(
                QualityClickListener(
                    this,
                    videos,
                    currentVideo
                )
            )
        }
    }

    /**
     * Maps each ExoPlaybackException to a code and message for the player view and reports the
     * same pair to the listener.
     */
    class PlaybackErrorProvider(val errorListener: VideoPlayerListener) :
        ErrorMessageProvider<ExoPlaybackException> {
        override fun getErrorMessage(e: ExoPlaybackException): Pair<Int, String> {
            val error = e
            Logger.e("VIDEO", error.toString())

            var default = "播放失败"
            // Source errors give -201, renderer and unexpected errors -501, remote -202, type 4
            // -502, and any other type -999 with the default text; each message falls back to the
            // default when the exception has none.
            val res: Pair<Int, String> = when (error.type) {
                // 数据源错误
                ExoPlaybackException.TYPE_SOURCE -> {
                    val e = error.sourceException
                    val msg = e.message.nullAs(default)
                    Pair(-201, msg)
                }
                // 渲染错误
                ExoPlaybackException.TYPE_RENDERER -> {
                    val e = error.rendererException
                    val msg = e.message.nullAs(default)
                    Pair(-501, msg)
                }
                // 预期外的运行时错误
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    val e = error.unexpectedException
                    val msg = e.message.nullAs(default)
                    Pair(-501, msg)
                }
                ExoPlaybackException.TYPE_REMOTE -> {// 远程播放器错误
                    Pair(-202, error.message.nullAs(default))
                }
                4 -> {// 内存不足 (TYPE_OUT_OF_MEMORY of ExoPlayer 2.11, which 2.19 no longer has)
                    Pair(-502, error.message.nullAs(default))
                }
                else -> {
                    Pair(-999, default)
                }
            }

            // The listener is told every time the view asks for a message, before the pair is
            // returned.
            errorListener.onPlayError(res.first, res.second)
            return res
        }

        /**
         * Returns the receiver, or the fallback when the receiver is null.
         */
        private fun String?.nullAs(nullAs: String): String {
            return if (this == null) nullAs else this
        }
    }
}
