/*
 * Opens the given url through UriLauncher; the scene argument is ignored.
 */
package app.bridge

import android.content.Context
import app.account.LoginLauncher
import app.res.UriLauncher

class UrlOpener : LoginLauncher {
    override fun start(context: Context, url: String, scene: String?) {
        UriLauncher.openUri(context, url)
    }
}
