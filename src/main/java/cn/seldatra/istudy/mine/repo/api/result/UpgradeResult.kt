/*
 * Gson model of a version-upgrade response: snake_case keys map onto properties whose private
 * setters leave reflection as the only writer. Version code and package size arrive as strings,
 * and isForced stays false when its key is absent.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

class UpgradeResult {

    @SerializedName("version_code")
    @Keep
    var versionCode: String? = null
        private set

    @SerializedName("version_name")
    @Keep
    var versionName: String? = null
        private set

    @SerializedName("pkg_url")
    @Keep
    var pkgUrl: String? = null
        private set

    @SerializedName("pkg_size")
    @Keep
    var pkgSize: String? = null
        private set

    @Keep
    var note: String? = null
        private set

    @SerializedName("is_forced")
    @Keep
    var isForced: Boolean = false
        private set
}
