/*
 * Single-method contract for starting login from a context, given a rid and an optional title.
 */
package app.account

import android.content.Context

fun interface LoginLauncher {
    fun start(context: Context, rid: String, title: String?)
}
