/*
 * Global mutable slots for one SoundPool and one sound id.
 */
package app.audio

import android.media.SoundPool

object SoundHolder {
    var soundPool: SoundPool? = null
    var soundId: Int = 0
}
