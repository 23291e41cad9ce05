/*
 * Declares a single callback, onTick, which takes no arguments.
 */
package app.recorder.control

interface RecordTickListener {
    fun onTick()
}
