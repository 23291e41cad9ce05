package app.core.video

import java.io.Serializable

/**
 * A mark on the video's time bar: where it stands (ms) and its label.
 */
open class BaseBubble : Serializable {
    var time: Long = 0
    var label: String = ""
}
