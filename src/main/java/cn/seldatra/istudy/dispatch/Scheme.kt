/*
 * Wraps a URL with its parsed Uri and a map of its query parameters. parse normalises input first:
 * web links become /open/web scheme URLs, and URLs with an empty or slash-ending path become
 * /open/app.
 */
package cn.seldatra.istudy.dispatch

import android.net.Uri
import app.util.Strings.schemeUrl as buildSchemeUrl
import java.util.HashMap

class Scheme(url: String) {

    var url: String
    private var uri: Uri
    /**
     * Holds one value per name, and for a repeated query name only the first value is kept, since
     * getQueryParameter returns the first.
     */
    private val params = HashMap<String, String>()

    init {
        this.url = url
        uri = Uri.parse(url)
        try {
            for (key in uri.queryParameterNames) {
                // An error for one key is swallowed so the remaining parameters still load.
                try {
                    val value = uri.getQueryParameter(key)
                    if (value != null) {
                        addParam(key, value)
                    }
                } catch (_: Exception) {} // 容错处理
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Computed on first access from the uri parsed in init, so assigning url later does not change
     * path.
     */
    val path: String? by lazy { uri.path }

    fun addParam(key: String, value: String) {
        params[key] = value
    }

    fun getParam(key: String): String? {
        return params[key]
    }

    fun hasParam(key: String): Boolean {
        return getParam(key) != null
    }

    fun hasParams(): Boolean {
        return params.size > 0
    }

    fun needLogin(): Boolean {
        // Only the exact value "1" counts, so login=true does not.
        return hasParam("login") && "1" == getParam("login")
    }

    override fun toString(): String {
        return "$url, $params"
    }

    companion object {

        private fun isWebLink(scheme: String?): Boolean {
            return scheme == "https"
                    || scheme == "http"
        }

        fun parse(url: String?): Scheme? {
            if (url.isNullOrEmpty()) {
                return null
            }
            var scheme: Scheme? = null
            try {
                val uri = Uri.parse(url)
                val path = if (isWebLink(uri.scheme)) {
                    // 非默认处理转为统一处理
                    buildSchemeUrl("/open/web", uri.getQueryParameter("login") == "1") + "?url=" + Uri.encode(url)
                } else if (uri.path.isNullOrEmpty() || uri.path.endsWith("/")) {
                    // 非默认处理转为统一处理
                    buildSchemeUrl("/open/app", false)
                } else {
                    url
                }
                scheme = Scheme(path)
            } catch (_: Exception) {}
            return scheme
        }

    }

}
