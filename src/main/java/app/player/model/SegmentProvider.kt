/*
 * Gives access to segments by index and lets one segment be selected.
 */
package app.player.model

interface SegmentProvider {
    fun getSegment(index: Int): PlaybackSegment
    fun select(index: Int)
}
