/*
 * Requests version data from the upgrade endpoint and reports the result to an UpdateCallback on
 * the main thread. checkUpgrade sends a request with the AuthHolder interceptor through RequestHub
 * to UpgradeCallback, whose getResponseType gives the generic type to parse. onComplete passes an
 * UpdateInfo to onSuccess, or null when there is no response data. The handler's onSuccess passes
 * a code and a message to onFailure.
 */
package app.mine.upgrade

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.core.AppConfigHolder
import app.http.HttpRequest
import app.http.RequestHub
import app.http.ResponseHandler
import app.upgrade.UpdateInfo
import app.upgrade.view.UpdateCallback
import app.upgrade.view.UpdateView
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.repo.api.result.UpgradeResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppUpgradeChecker : UpdateView {
    override fun checkUpgrade(callback: UpdateCallback) {
        val segments = arrayOf("inner4/study/version/upgrade")
        val sb = StringBuilder()
        // Each non-empty segment gets a leading slash, so the single segment becomes the path
        // /inner4/study/version/upgrade after the base host.
        for (s in segments) {
            if (!TextUtils.isEmpty(s)) {
                sb.append("/").append(s)
            }
        }
        val url = String.format(Locale.US, "%s%s", "https://api.service.example", sb.toString())

        val req = HttpRequest(url, null)
        req.interceptor = AuthHolder.instance
        req.maxRetries = 11
        req.priority = 0
        RequestHub.execute(req, UpgradeCallback(callback))
    }

    class UpgradeCallback(private val mCallback: UpdateCallback) :
        ResponseHandler<UpgradeResult>() {
        override fun getResponseType(): Type {
            // A local TypeToken subclass keeps the generic argument at runtime, so the parser gets
            // ResponseResult<UpgradeResult?> rather than a raw type.
            class UpgradeResultTypeToken : TypeToken<ResponseResult<UpgradeResult?>?>()
            return UpgradeResultTypeToken().type
        }

        override fun onSuccess(rr: ResponseResult<UpgradeResult>?) {
            CoroutineScope(Dispatchers.Main).launch {
                // A missing response reports code 1 with the localized fallback tip.
                val code = rr?.code ?: 1
                val msg = rr?.displayMessage
                    ?: AppConfigHolder.application.getString(R.string.min_get_update_info_faild_tips)
                mCallback.onFailure(code, msg)
            }
        }

        override fun onComplete(rr: ResponseResult<UpgradeResult>?) {
            CoroutineScope(Dispatchers.Main).launch {
                val data = rr?.data
                val info = if (rr != null && data != null) {
                    val upgradeInfo = UpdateInfo()
                    upgradeInfo.apkSize = data.pkgSize
                    upgradeInfo.content = data.note
                    upgradeInfo.forceUpdate = data.isForced
                    upgradeInfo.url = data.pkgUrl
                    // versionCode arrives as a string; a null or non-numeric value such as "12a"
                    // becomes 0.
                    upgradeInfo.versionCode = data.versionCode?.toLongOrNull() ?: 0
                    upgradeInfo.versionName = data.versionName
                    upgradeInfo
                } else {
                    null
                }
                mCallback.onSuccess(info)
            }
        }
    }
}
