/*
 * Receives a playback error's code and optional message from the player.
 */
package com.seldatra.android.vplayer

interface VideoPlayerListener {
    fun onPlayError(error: Int, message: String?)
}
