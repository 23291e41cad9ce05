/*
 * Handles the login scheme. A logged-in user gets the decoded action URI opened, or a "logged"
 * toast when there is none; otherwise the login page opens, carrying that action. The callback
 * variant also reports back through lifecycle-bound observers on the "user_change" and then
 * "kid_change" channels. Companion flags and a counter are shared by every instance, so only the
 * latest request, and only the first accepted event per wait, answers.
 */
package cn.seldatra.istudy.dispatch.impl

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.core.ResultCallback
import app.common.core.sendResult
import app.cache2.ChannelRegistry
import app.log2.Logger
import app.cache.ToastUtils

import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.ICallback
import cn.seldatra.istudy.dispatch.Scheme

import com.alibaba.android.arouter.launcher.ARouter

import app.util.Strings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.serialization.model.KidInfo
import app.user.event.UserChangeType as UserEvent
import app.res.UriLauncher
import app.service.ServiceHolder

import org.json.JSONObject

/**
 * 登录
 */
class LoginDispatch(scheme: Scheme) : Dispatch(scheme), ICallback {
    /**
     * Returns the action parameter URI-decoded, or null when it is absent or empty; the
     * companion's scheme() stores it under PARAM_ACTION.
     */
    fun findAction(): String? {
        val action = this.scheme.getParam(PARAM_ACTION)
        if (!action.isNullOrEmpty()) {
            return Uri.decode(action)
        }
        return null
    }

    override fun handle(activity: Context) {
        val userInfo = ServiceHolder.userProvider
        val isLogin = userInfo?.isLoggedIn() ?: false
        if (isLogin) {
            val action = findAction()
            if (null != action) {
                UriLauncher.openUri(activity, action)
            } else {
                ToastUtils.showToast(R.string.s_logged)
            }
        } else {
            val postcard = ARouter.getInstance().build("/login/login")
            val action = findAction()
            if (null != action) {
                postcard.withString("action", action)
            }
            if (activity is Activity) {
                postcard.withTransition(R.anim.act_bottom_in, R.anim.act_bottom_out)
            }
            postcard.navigation(activity)
        }
    }

    /**
     * A logged-in user's callback gets 1 at once on the main dispatcher. Otherwise the callback is
     * answered only by the observers below, which are registered only when the context is a
     * LifecycleOwner.
     */
    override fun handle(activity: Context, callback: ResultCallback<JSONObject>?) {
        // 处理登录状态
        val userInfo = ServiceHolder.userProvider
        val isLogin = userInfo?.isLoggedIn() ?: false
        if (isLogin) {
            val action = findAction()
            if (null != action) {
                UriLauncher.openUri(activity, action)
            } else {
                ToastUtils.showToast(R.string.s_logged)
            }
            // callback
            CoroutineScope(Dispatchers.Main).launch {
                callback.sendResult(1)
            }
            return
        }

        // 去登录
        val postcard = ARouter.getInstance().build("/login/login")
        val action = findAction()
        if (null != action) {
            postcard.withString("action", action)
        }
        if (activity is Activity) {
            postcard.withTransition(R.anim.act_bottom_in, R.anim.act_bottom_out)
        }
        postcard.navigation(activity)

        // 监听登录结果进而回调
        (activity as? LifecycleOwner)?.also { lifecycleOwner ->
            val request = ++LOGIN_REQUEST
            // Each call takes a new request number. If a second call raises LOGIN_REQUEST from 1
            // to 2, the first call's observers see 1 != 2 and ignore all later events.
            val vObs = Observer<UserEvent> { userEvent ->
                Logger.log("xxxxxx", "Observer:EVENT_USER_CHANGE, ${IS_WAITING_LOGIN_CALLBACK}")
                // Only the latest login request answers; older observers stay quiet.
                if (request != LOGIN_REQUEST) return@Observer
                if (!IS_WAITING_LOGIN_CALLBACK) {
                    Logger.log("xxxxxx", "Observer:EVENT_USER_CHANGE, SKIP")
                    return@Observer
                }
                // Cleared before branching, so a second user_change event in the same wait is
                // skipped by the check above.
                IS_WAITING_LOGIN_CALLBACK = false
                if (UserEvent.LOGIN == userEvent) {
                    Logger.log("xxxxxx", "Observer:EVENT_USER_CHANGE, $IS_WAITING_LOGIN_CALLBACK, LOGIN")
                    // After login, the baby-info page opens with force and check_only set and the
                    // same action passed on.
                    val postcard = ARouter.getInstance().build("/mine/edit/babyInfo")
                    val action = findAction()
                    if (null != action) {
                        postcard.withString("action", action)
                    }
                    if (activity is Activity) {
                        postcard.withTransition(R.anim.act_bottom_out, R.anim.act_bottom_out)
                    }
                    postcard.withBoolean("force", true).withBoolean("check_only", true).navigation(activity)

                    // Second stage, guarded like the login observer: stale requests and events
                    // arriving while IS_WAITING_KID_CALLBACK is false are dropped, and the first
                    // accepted event clears the flag.
                    val vObs2 = Observer<KidInfo?> { kidInfo ->
                        Logger.log("xxxxxx", "Observer:EVENT_KID_CHANGE, ${IS_WAITING_KID_CALLBACK}")
                        if (request != LOGIN_REQUEST) return@Observer
                        if (!IS_WAITING_KID_CALLBACK) {
                            Logger.log("xxxxxx", "Observer:EVENT_KID_CHANGE, SKIP")
                            return@Observer
                        }
                        IS_WAITING_KID_CALLBACK = false
                        // A null KidInfo ends the wait but sends no result; otherwise 1 is sent
                        // after a 200 ms delay.
                        if (null != kidInfo) {
                            Logger.log("xxxxxx", "Observer:EVENT_KID_CHANGE, $IS_WAITING_KID_CALLBACK, KID")

                            // callback
                            CoroutineScope(Dispatchers.Main).launch {
                                Logger.log("xxxxxx", "Observer:EVENT_KID_CHANGE, callback")
                                delay(200L)
                                callback.sendResult(1)
                            }
                        }
                    }

                    ChannelRegistry.Holder.instance.getChannel<KidInfo?>("kid_change").observe(lifecycleOwner, vObs2)
                    // Raised only after observe(), so an event delivered during registration is
                    // skipped; the same order applies to the login flag below.
                    IS_WAITING_KID_CALLBACK = true
                } else {
                    // callback
                    CoroutineScope(Dispatchers.Main).launch {
                        // Any user event other than LOGIN also answers 1, without the kid stage.
                        callback.sendResult(1)
                    }
                }
            }

            ChannelRegistry.Holder.instance.getChannel<UserEvent>("user_change").observe(lifecycleOwner, vObs)

            IS_WAITING_LOGIN_CALLBACK = true
        }
    }

    companion object {
        var IS_WAITING_LOGIN_CALLBACK = false
        var IS_WAITING_KID_CALLBACK = false
        /**
         * Incremented on each observing call and compared inside the observers to single out the
         * latest request.
         */
        private var LOGIN_REQUEST = 0

        const val PARAM_ACTION = "action"

        /**
         * Builds a "/user/login" scheme whose action parameter is the URI to open after login,
         * read back by findAction.
         */
        fun scheme(afterAction: String): Scheme {
            val scheme = Scheme(Strings.schemeUrl("/user/login", false))

            scheme.addParam(PARAM_ACTION, afterAction)

            return scheme
        }
    }
}
