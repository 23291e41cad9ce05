/*
 * Serves the page's "user" bridge actions: "login" runs the login dispatch on the current activity
 * and answers through LoginCallback, and every other action answers with a JSON profile of the
 * signed-in user built from ServiceHolder.provider, the VIP table and AccountManager.
 */
package app.browser.handler

import android.app.Activity
import app.account.AccountManager
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import app.core.ResultCallback
import app.service.ServiceHolder
import cn.seldatra.istudy.App
import cn.seldatra.istudy.login.repo.LoginRepo
import cn.seldatra.istudy.dispatch.Scheme
import cn.seldatra.istudy.dispatch.impl.LoginDispatch
import com.seldatra.android.browser.handler.ResData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

abstract class UserHandler : BridgeHandler {
    override fun name(): String {
        return "user"
    }

    override fun release() {
    }

    override fun handle(bridge: BridgeContext, action: String?, params: String?, callback: ResponseCallback) {
        when (action) {
            "login" -> login(params, callback)
            else -> CoroutineScope(Dispatchers.Main).launch {
                val data = ResData()
                withContext(Dispatchers.Default) {
                    val user = JSONObject()
                    val p = ServiceHolder.provider
                    user.put("userId", p?.getUserId() ?: "")
                    // userType is 1 only when the first VIP record for the user id has isVip true;
                    // no record, or no provider, gives 0.
                    user.put("userType", if (LoginRepo.vipDao.getVipById(p?.getUserId() ?: "").firstOrNull()?.isVip == true) 1 else 0)
                    user.put("nickname", p?.getUserNick())
                    user.put("avatar", p?.getAvatar())
                    user.put("vipExpiredAt", null)
                    user.put("token", p?.getToken())
                    user.put("tokenType", 4)
                    // Both are sent as strings; without a provider, age becomes "8" and gender,
                    // taken from getKidId, becomes "1".
                    user.put("age", (p?.getAge() ?: 8).toString())
                    user.put("gender", (p?.getKidId() ?: 1).toString())
                    val ext = mutableMapOf<String, Any?>()
                    // mobile is added only when the current account has a non-empty number.
                    AccountManager.currentAccount?.mobile?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        ext.put("mobile", it)
                    }
                    for (key in ext.keys) {
                        val value = ext.get(key)
                        user.put(key, value)
                    }
                    data.data = user
                }
                callback.respond(data.toString())
            }
        }
    }

    protected fun login(params: String?, callback: ResponseCallback?) {
        val p = JSONObject(params ?: "{}")
        val scheme = Scheme("/user/login")
        val dispatch = LoginDispatch(scheme)
        val resultCallback: ResultCallback<JSONObject> = LoginCallback(callback)
        val activityRef: WeakReference<Activity>? = App.currentActivity
        // Without a current activity, or once it has been collected, nothing is dispatched and no
        // response is ever sent to the page.
        if (activityRef != null) {
            val activity: Activity = activityRef.get() ?: return
            dispatch.handle(activity, resultCallback)
        }
    }
}
