/*
 * Logs the resource id as a sound load event whenever it is invoked.
 */
package app.audio

import app.log2.Logger

class ResLoadLog(private val resId: Int) : () -> Unit {
    override fun invoke() {
        Logger.info("SOUND", "load, resId=$resId")
    }
}
