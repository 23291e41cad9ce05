/*
 * Regaining focus calls straight through to AudioPlayer.resume; the object keeps no state of its
 * own.
 */
package app.audio

/**
 * Audio focus events for the player: focus back resumes what a focus loss paused.
 */
object AudioDispatcher {
    fun onFocusGained() {
        AudioPlayer.resume()
    }
}
