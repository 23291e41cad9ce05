/*
 * A serializable, mutable playback point with a millisecond position, text, colour and played
 * flag.
 */
package app.player.model

import java.io.Serializable

open class PlaybackSegment : Serializable {
    var positionMs: Long = 0
    var text: String = ""
    var color: Int = 1
    var played: Boolean = false

}
