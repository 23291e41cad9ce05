/*
 * Logs the asset name as a sound load event whenever it is invoked.
 */
package app.audio

import app.log2.Logger

class AssetLoadLog(private val assetsName: String) : () -> Unit {
    override fun invoke() {
        Logger.info("SOUND", "load, assets=$assetsName")
    }

}
