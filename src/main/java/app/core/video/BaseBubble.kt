/*
 * time and label hold no values of their own; they read and write PlaybackSegment's positionMs and
 * text, so setting either name changes the other.
 */
package app.core.video

import app.player.model.PlaybackSegment

/**
 * A mark on the video's time bar: where it stands (ms) and its label.
 */
open class BaseBubble : PlaybackSegment() {
    var time: Long
        get() = positionMs
        set(value) { positionMs = value }
    var label: String
        get() = text
        set(value) { text = value }
}
