/*
 * Lets the time bar report a tapped bubble and fetch a bubble's segment to draw.
 */
package com.seldatra.android.vplayer

import app.player.model.PlaybackSegment

/**
 * The bubbles (question marks) on the video's time bar.
 */
interface BubbleListener {
    fun onBubbleSeek(index: Int)

    fun getBubbleAt(position: Int): PlaybackSegment
}
