/*
 * Wraps the seek and shuffle calls the controls make so a subclass can override them; the defaults
 * forward to the Player and return true. PlaybackPreparer is the hook used to retry after an
 * error.
 */
package com.seldatra.android.vplayer.exo

import com.google.android.exoplayer2.Player

/**
 * What the player's controls ask of the player (ExoPlayer 2.19 has no ControlDispatcher any more).
 */
open class ControlDispatcher {
    open fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
        player.seekTo(windowIndex, positionMs)
        return true
    }

    open fun dispatchSetShuffleModeEnabled(player: Player, shuffleModeEnabled: Boolean): Boolean {
        player.shuffleModeEnabled = shuffleModeEnabled
        return true
    }
}

/**
 * Prepares the player again when playback is asked for after an error.
 */
interface PlaybackPreparer {
    fun preparePlayback()
}
