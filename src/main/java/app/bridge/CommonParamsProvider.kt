/*
 * Builds the common parameter map for trace events from app config, device build info and the
 * current user; the TreeMap keeps the keys in sorted order.
 */
package app.bridge

import android.os.Build
import app.core.AppConfigHolder as AppRuntime
import app.service.ServiceHolder
import app.trace.impl.TraceSenderImpl
import java.util.TreeMap

class CommonParamsProvider : TraceSenderImpl() {
    override fun getCommonParams(): Map<String, String> {
        val params = TreeMap<String, String>()
        params["caller"] = AppRuntime.getCaller()
        params["app_id"] = AppRuntime.getHirer()
        params["prd_ver"] = AppRuntime.getVerName()
        params["device_id"] = AppRuntime.getDeviceId()
        params["channel"] = AppRuntime.platform

        var model = Build.MANUFACTURER
        var modeStr = Build.MODEL
        if (model != null && modeStr != null) {
            // The manufacturer is prefixed only when the model lacks it: manufacturer "Foo" with
            // model "Bar 2" gives "Foo Bar 2", while model "Foo Bar 2" stays as it is.
            if (!modeStr.startsWith(model)) {
                modeStr = "$model $modeStr"
            }
        } else {
            modeStr = "unknow"
        }
        params["model"] = modeStr
        // A missing provider or a logged-out user reports user_id "0".
        if (ServiceHolder.provider?.isLoggedIn() == true) {
            params["user_id"] = ServiceHolder.provider?.getUserId() ?: ""
        } else {
            params["user_id"] = "0"
        }
        return params
    }
}
