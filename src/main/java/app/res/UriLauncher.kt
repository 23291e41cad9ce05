package app.res

import android.content.Context
import android.content.Intent
import android.net.Uri

object UriLauncher {

    /**
     * Opens [selfUri] with an ACTION_VIEW intent, appending [params] to its query.
     *
     * @param context
     * @param selfUri, uri with a scheme
     * @param params, paired-params, any string
     */
    fun openUri(context: Context, selfUri: String, vararg params: String) {
        try {
            val uri = Uri.parse(selfUri)
            val scheme = uri.scheme
            // This exception is caught below, so an unparseable or scheme-less URI is only logged.
            if (scheme == null || scheme.isEmpty()) {
                throw RuntimeException("illegal scheme, $selfUri")
            }
            // combine query str
            var newQueryStr = ""
            if (params.isNotEmpty()) {
                val oldQueryStr = uri.query
                val sep = if (oldQueryStr.isNullOrEmpty()) "?" else "&"
                newQueryStr = sep + params.joinToString("&")
            }

            // Params are appended to the raw string as given, without encoding.
            val intentUri = Uri.parse("$selfUri$newQueryStr")
            context.startActivity(Intent(Intent.ACTION_VIEW, intentUri))
        } catch (e: Exception) {
            // Any failure, including no activity to handle the intent, is printed and never
            // rethrown.
            e.printStackTrace()
        }
    }
}
