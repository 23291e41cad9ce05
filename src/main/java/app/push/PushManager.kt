/*
 * Keeps the push token, relays pushed messages to registered callbacks and binds a user id to the
 * token on the server. bindUser runs under the object's lock. If the user id or token is empty, it
 * parks the id in pendingUserId. If the stored token|userId pair matches both current values, it
 * skips. Otherwise it sends the token from a background coroutine, and a result of "0" stores the
 * new pair.
 */
package app.push

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.cache.PrefsStore
import app.log2.Logger
import app.http.HttpRequest
import app.http.NetworkClient
import app.push.bind.BindResultTypeToken
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.push.api.BindResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object PushManager {
    var pendingUserId: String? = null
    var token: String = ""

    /**
     * Copy-on-write, so callbacks may be added or removed while onMessage iterates without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<PushCallback>()

    fun addListener(listener: PushCallback) {
        listeners.add(listener)
    }

    fun removeListener(listener: PushCallback) {
        listeners.remove(listener)
    }

    /** a pushed message (PushMessageReceiver) to every listener */
    fun onMessage(key: String, payload: JSONObject) {
        listeners.forEach { it.onResult(key, payload) }
    }

    fun bindUser(userId: String) {
        synchronized(this) {
            // 已绑定 token|userId 不重复绑定
            var token = this.token
            if (userId.isEmpty() || token.isEmpty()) {
                pendingUserId = userId
                Logger.error("TPush", "bind, BUT token=${this.token} userId=$userId, WAITING")
                return
            }
            val tpnsId = PrefsStore.getDefault().getString("_idd_tpns_id")
            val sp = tpnsId?.split("|")
            // A stored value such as "t1|u1" splits into two parts, and a match on both token and
            // user id means the binding is already done.
            if (sp != null && sp.size > 1 && this.token == sp[0] && userId == sp[1]) {
                Logger.info("TPush", "already bind, SKIP")
                return
            }

            CoroutineScope(Dispatchers.IO).launch {
                // Read again inside the coroutine, so a token changed after the check above is the
                // one that gets sent.
                val token = PushManager.token
                // 拼接接口地址
                val paths = arrayOf("inner4/message/tpns/account:bind")
                val builder = StringBuilder()
                for (path in paths) {
                    if (!TextUtils.isEmpty(path)) {
                        builder.append("/")
                        builder.append(path)
                    }
                }
                val url = String.format(Locale.US, "%s%s", "https://gateway.example", builder.toString())
                val req = HttpRequest(url, null).apply {
                    addParam("token",token)
                    interceptor = AuthHolder.instance
                }
                val type = BindResultTypeToken().type
                val resp: ResponseResult<BindResult> = NetworkClient.instance.request(req, type)
                if (resp.isSuccess && (resp.data?.result?:"") == "0") {
                    // ok
                    PrefsStore.getDefault().putString2("_idd_tpns_id", "${PushManager.token}|$userId")
                }

                Logger.info("TPush", "bind, ${resp.isSuccess}, ${resp.data?.result}, ${resp.data?.msg}")
            }

            // Cleared as soon as the request is launched, before its result is known.
            pendingUserId = null
        }
    }


    interface PushCallback {
        fun onResult(key: String, payload: JSONObject)
    }

}
