/*
 * Keeps the signed-in account's id, type and token in a preference store and the account row in a
 * DAO, and exposes four network calls (verify code, mobile check, bind or unbind, bind and login)
 * as LiveData of Resource. Each call builds an ActionRequest holding the request and, except for
 * the verify code, a mapper, gets a dbSource from MessageUtils.startLoading and builds a lazy
 * netSource. A NetworkObserver is attached to dbSource and decides from its first value whether to
 * go to the network. A SourceObserver then posts the network response as success or failure into
 * the same MediatorLiveData. Nothing runs until a caller observes the returned LiveData, because
 * the liveData builders start only when observed.
 */
package cn.seldatra.istudy.login.repo

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import login.db.LoginDbHolder
import app.db.dao.AccountDao
import app.db.dao.VipDao
import login.db.entity.AccountEntity
import androidx.lifecycle.map
import app.login.model.LoginAccount
import app.login.model.LoginError
import app.login.model.LoginResult2
import app.login.model.UserProfile
import app.login.repo.BindMobileMapper
import app.login.repo.CheckMobileMapper
import app.login.repo.UserLoginMapper
import app.login.repo.accountResultSourceFlow
import app.login.repo.bindMobileFlow
import app.login.repo.bindMobileRequest
import app.login.repo.bindUserRequest
import app.login.repo.checkMobileCall
import app.login.repo.checkMobileEmitter
import app.login.repo.loginActionFlow
import app.login.repo.mediatorSourceFlow
import app.login.repo.resultSourceEmitter
import cn.seldatra.istudy.login.repo.api.result.BindMobileResult
import cn.seldatra.istudy.login.repo.api.result.CheckMobileResult
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import cn.seldatra.istudy.login.repo.api.result.VerifyCodeResult
import cn.seldatra.istudy.login.repo.map.transCheckMobileAccountToVO
import com.google.gson.reflect.TypeToken
import com.seldatra.android.framework.viewmodel.AbsentLiveData
import com.seldatra.android.network.ResponseResult
import app.data.ActionRequest
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import app.cache.PrefsStore
import app.util.MessageUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 登录相关的 Repo
 */
object LoginRepo {

    /**
     * Fetched once in init, the first time LoginRepo is touched, so LoginDbHolder.defaultDB must
     * be usable by then.
     */
    var userDao: AccountDao
    /**
     * Set to the same AccountDao instance as userDao; saveUserInfo writes through this reference.
     */
    var database: AccountDao
    /**
     * Taken from sessionDao() on the same database.
     */
    var vipDao: VipDao

    init {
        userDao = LoginDbHolder.defaultDB.accountDao()
        database = userDao
        vipDao = LoginDbHolder.defaultDB.sessionDao()
    }

    /**
     * Opened lazily on the first read or write of any preference-backed member below, then reused
     * for the life of the process.
     */
    val prefs: PrefsStore by lazy {
        PrefsStore.Factory.get("idd_account")
    }

    /**
     * Gives the id only when the stored user_type is exactly "1"; after clearLoginInfo the type is
     * "-1", and with nothing stored the default "", so both yield "".
     */
    val loginUserId: String
        get() = if (userType == "1") {
            userId
        } else ""

    /**
     * Read from prefs on every access rather than cached, so it reflects the latest saveLoginInfo
     * or clearLoginInfo.
     */
    val userId: String
        get() = prefs.getString("user_id", "")

    val userType: String
        get() = prefs.getString("user_type", "")

    /**
     * Locale.US keeps the digits ASCII; month 3, day 5 gives "03" and "05" after the four-digit
     * year, eight characters in all.
     */
    fun currentDate(): String {
        val calendar = Calendar.getInstance()
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(
            calendar.timeInMillis
        )
    }

    /**
     * Writes the token and a day stamp together; a non-empty token gets today's yyyyMMdd and an
     * empty one gets "", so clearing the token also clears the stamp.
     */
    fun saveToken(token: String) {
        prefs.putString2("user_token", token)
        prefs.putString2(
            "user_token_at", if (!token.isNullOrEmpty())
                currentDate()
            else ""
        )
    }

    /**
     * Resets id and type, then goes through saveToken("") so the token and its stamp are both
     * emptied.
     */
    fun clearLoginInfo() {
        prefs.putString2("user_id", "")
        prefs.putString2("user_type", "-1") //-1 未登录
        saveToken("")
    }

    /**
     * The preferences are written before the database row; if addUser fails, the new id, type and
     * token are already stored.
     */
    suspend fun saveLoginInfo(account: AccountEntity, token: String) {
        prefs.putString2("user_id", account.userId)
        // The type is the text form of account.anonymous, which loginUserId compares against "1".
        prefs.putString2("user_type", account.anonymous.toString())
        saveToken(token)
        saveUserInfo(account)
    }

    /**
     * The account goes to addUser as given, including null.
     */
    suspend fun saveUserInfo(account: AccountEntity?) {
        database.addUser(account)
    }

    /**
     * Asks the server to send a verification code to mobile; the result reaches callers through
     * the MediatorLiveData built below.
     */
    fun getVerifyCode(mobile: String): LiveData<Resource<VerifyCodeResult>> {
        val result: MediatorLiveData<Resource<VerifyCodeResult>> = MediatorLiveData()

        val action = ActionRequest<ResponseResult<VerifyCodeResult>>()
        // Runs only inside netSource's builder, so the HTTP call starts after the NetworkObserver
        // attaches netSource. The TypeToken keeps the generic ResponseResult type for Gson, which
        // erasure would otherwise lose.
        action.request = {
            // 拼接接口路径，空的片段跳过
            val paths = arrayOf("inner4/member/verifycode:send")
            val builder = StringBuilder()
            for (path in paths) {
                // Each non-empty segment gets a leading "/", so the single segment is appended to
                // the host string as "/" followed by that segment.
                if (!TextUtils.isEmpty(path)) {
                    builder.append("/")
                    builder.append(path)
                }
            }
            val api = HttpRequest(
                String.format(Locale.US, "%s%s", "https://api.example", builder.toString()),
                null
            )
            api.interceptor = AuthHolder.instance
            api.addParam("mobile", mobile)
            api.addParam("sign_code", "iStudy")

            val type = object : TypeToken<ResponseResult<VerifyCodeResult>>() {}.type
            NetworkClient.instance.execute(api, type)
        }

        // Receives result and action; the value it delivers decides in
        // GetVerifyCodeNetworkObserver whether the network is used.
        val dbSource = MessageUtils.startLoading(null, result, action)
        // Invokes the request when observed and emits only a non-null response.
        val netSource: LiveData<Any> = if (action.request != null) {
            liveData { action.request?.invoke()?.let { emit(it) } }
        } else {
            MutableLiveData()
        }

        val observer = GetVerifyCodeNetworkObserver(
            result, dbSource, action, netSource
        )
        // Only dbSource is registered at first; netSource is added later by the observer.
        result.addSource(dbSource, observer)

        // emitSource forwards every value of result while the returned LiveData is observed.
        return liveData {
            emitSource(result)
        }
    }

    /**
     * 校验手机号和验证码：手机号已注册时给出它的账号，未注册时 code 为 5
     */
    fun checkBindMobile(mobile: String, verifyCode: String): LiveData<Resource<LoginAccount>> {
        // Holds UserProfile data while the method returns LoginAccount; the conversion happens in
        // the map below.
        val result: MediatorLiveData<Resource<UserProfile>> = MediatorLiveData()
        val action = ActionRequest<ResponseResult<CheckMobileResult>>()
        action.request = { checkMobileCall(mobile, verifyCode) }
        // The cast lets the mapper object fit the mapper property's type; at runtime only the
        // function shape is checked, since generic types are erased.
        @Suppress("UNCHECKED_CAST")
        action.mapper = CheckMobileMapper as (Nothing?) -> ResponseResult<CheckMobileResult>?

        val dbSource = MessageUtils.startLoading(null, result, action)
        // checkMobileEmitter runs with action only once this LiveData is observed through result.
        val netSource = liveData<ResponseResult<CheckMobileResult>> { checkMobileEmitter(action) }
        result.addSource(dbSource, CheckBindMobileNetworkObserver(result, dbSource, action, netSource))
        // The bind dialog lists accounts, so the checked user comes out as one.
        return liveData { resultSourceEmitter(result) }.map {
            // Status, error and message pass through unchanged; data is converted only when
            // non-null, so loading or failed states without data stay null.
            Resource(it.status, it.data?.let { p -> transCheckMobileAccountToVO(p) }, it.error, it.message)
        }
    }

    /**
     * 绑定或解绑手机号（当前用户）
     */
    fun bindMobile(mobile: String, verifyCode: String, isUnbind: Boolean): LiveData<Resource<LoginError>> {
        val result: MediatorLiveData<Resource<LoginError>> = MediatorLiveData()
        val action = ActionRequest<ResponseResult<BindMobileResult>>()
        // isUnbind is passed to the request, so one call covers both binding and unbinding.
        action.request = { bindMobileRequest(mobile, verifyCode, isUnbind) }
        @Suppress("UNCHECKED_CAST")
        action.mapper = BindMobileMapper as (Nothing?) -> ResponseResult<BindMobileResult>?

        val dbSource = MessageUtils.startLoading(null, result, action)
        val netSource = liveData<ResponseResult<BindMobileResult>> { bindMobileFlow(action) }
        result.addSource(dbSource, BindMobileNetworkObserver(result, dbSource, action, netSource))
        // What callers receive is produced from result by accountResultSourceFlow.
        return liveData { accountResultSourceFlow(result) }
    }

    /**
     * 绑定手机号并登录：所选账号的 bindType 决定绑定方式，登录结果经 UserLoginMapper 保存
     */
    fun bindAndLogin(mobile: String, verifyCode: String, unionId: String, bindType: String): LiveData<Resource<LoginResult2>> {
        val result: MediatorLiveData<Resource<LoginResult2>> = MediatorLiveData()
        val action = ActionRequest<ResponseResult<LoginResult>>()
        // unionId and bindType go into the request with the mobile and code.
        action.request = { bindUserRequest(mobile, verifyCode, unionId, bindType) }
        @Suppress("UNCHECKED_CAST")
        action.mapper = UserLoginMapper as (Nothing?) -> ResponseResult<LoginResult>?

        val dbSource = MessageUtils.startLoading(null, result, action)
        val netSource = liveData<ResponseResult<LoginResult>> { loginActionFlow(action) }
        result.addSource(dbSource, BindAndLoginNetworkObserver(result, dbSource, action, netSource))
        // Values reach callers through mediatorSourceFlow applied to result.
        return liveData { mediatorSourceFlow(result) }
    }

    /**
     * Its fields are public so GetVerifyCodeSourceObserver can reach the mediator, netSource and
     * action.
     */
    class GetVerifyCodeNetworkObserver(
        val result: MediatorLiveData<Resource<VerifyCodeResult>>,
        val dbSource: LiveData<Any>,
        val action: ActionRequest<ResponseResult<VerifyCodeResult>>,
        val netSource: LiveData<Any>
    ) : Observer<Any> {

        /**
         * Unregistering first is required: MediatorLiveData.addSource throws when a source is
         * already registered with a different observer, and the else branch re-adds dbSource with
         * a new one.
         */
        override fun onChanged(data: Any?) {
            //观察完毕即刻解绑（如果 DB 没有缓存数据 ，继续观察网络数据）
            result.removeSource(dbSource)
            // The network is used when dbSource is AbsentLiveData or isCacheValid(data) returns
            // true; otherwise dbSource's value is posted as success and no request is made.
            if (dbSource is AbsentLiveData<*> || action.isCacheValid(data)) {
                if (data != null) {
                    // A non-null value from dbSource is shown as loading while the request runs.
                    MessageUtils.postLoading(data, "Resource.loading(data)", result)
                }
                // The dbSource value is captured so a failed response can fall back to it.
                result.addSource(netSource, GetVerifyCodeSourceObserver(this, data))
            } else {
                // Re-added with a fresh observer, the current value is delivered again, so it is
                // posted as success at once and on each later change.
                result.addSource(dbSource) {
                    MessageUtils.postSuccess(it, "Resource.success(newData)", result)
                }
            }
        }
    }

    /**
     * Turns the network response into a success or failure posted into the shared mediator.
     */
    class GetVerifyCodeSourceObserver(
        private val source: GetVerifyCodeNetworkObserver,
        private val data: Any?) : Observer<Any?> {

        override fun onChanged(response: Any?) {
            @Suppress("UNCHECKED_CAST")
            val result = response as ResponseResult<VerifyCodeResult>

            // Gets the mediator and netSource as well as the response; the success path goes
            // through the action so its mapper can act.
            if (MessageUtils.isSuccessResponse(source.result, source.netSource, result, "r")) {
                MessageUtils.postResponseSuccess(source.action, result, "Resource.success(\n      \u2026                        )", source.result)
            } else {
                // Prefers the response's message and falls back to error.message only when it is
                // null or empty.
                val message = if (result.message.isNullOrEmpty()) result.error.message else result.message
                // With no response data the dbSource value is used; with data, action.transform
                // runs, and a null result from it also falls back to that value.
                val d = if (result.data == null) data else source.action.transform(result) ?: data
                MessageUtils.postFailed(result.code, message, d,
                    "Resource.failed(\n       \u2026               } ?: data)", source.result)
            }
        }
    }

    /**
     * Same cache-then-network flow as GetVerifyCodeNetworkObserver, for the mobile check.
     */
    class CheckBindMobileNetworkObserver(
        val result: MediatorLiveData<Resource<UserProfile>>,
        val dbSource: LiveData<Any>,
        val action: ActionRequest<ResponseResult<CheckMobileResult>>,
        val netSource: LiveData<ResponseResult<CheckMobileResult>>
    ) : Observer<Any> {

        /**
         * Same steps as GetVerifyCodeNetworkObserver.onChanged, with netSource typed as
         * ResponseResult of CheckMobileResult.
         */
        override fun onChanged(data: Any?) {
            //观察完毕即刻解绑（如果 DB 没有缓存数据 ，继续观察网络数据）
            result.removeSource(dbSource)
            if (dbSource is AbsentLiveData<*> || action.isCacheValid(data)) {
                if (data != null) {
                    MessageUtils.postLoading(data, "Resource.loading(data)", result)
                }
                result.addSource(netSource, CheckBindMobileSourceObserver(this, data))
            } else {
                result.addSource(dbSource) {
                    MessageUtils.postSuccess(it, "Resource.success(newData)", result)
                }
            }
        }
    }

    class CheckBindMobileSourceObserver(
        private val source: CheckBindMobileNetworkObserver,
        private val data: Any?
    ) : Observer<Any?> {

        /**
         * Same outcome rules as GetVerifyCodeSourceObserver; success passes through the action
         * holding CheckMobileMapper.
         */
        override fun onChanged(response: Any?) {
            @Suppress("UNCHECKED_CAST")
            val result = response as ResponseResult<CheckMobileResult>

            if (MessageUtils.isSuccessResponse(source.result, source.netSource, result, "r")) {
                MessageUtils.postResponseSuccess(source.action, result, "Resource.success(\n      \u2026                        )", source.result)
            } else {
                val message = if (result.message.isNullOrEmpty()) result.error.message else result.message
                val d = if (result.data == null) data else source.action.transform(result) ?: data
                MessageUtils.postFailed(result.code, message, d,
                    "Resource.failed(\n       \u2026               } ?: data)", source.result)
            }
        }
    }

    /**
     * Same cache-then-network flow as GetVerifyCodeNetworkObserver, for the mobile bind.
     */
    class BindMobileNetworkObserver(
        val result: MediatorLiveData<Resource<LoginError>>,
        val dbSource: LiveData<Any>,
        val action: ActionRequest<ResponseResult<BindMobileResult>>,
        val netSource: LiveData<ResponseResult<BindMobileResult>>
    ) : Observer<Any> {

        /**
         * Same branch on dbSource as the other network observers; the network path attaches
         * BindMobileSourceObserver.
         */
        override fun onChanged(data: Any?) {
            //观察完毕即刻解绑（如果 DB 没有缓存数据 ，继续观察网络数据）
            result.removeSource(dbSource)
            if (dbSource is AbsentLiveData<*> || action.isCacheValid(data)) {
                if (data != null) {
                    MessageUtils.postLoading(data, "Resource.loading(data)", result)
                }
                result.addSource(netSource, BindMobileSourceObserver(this, data))
            } else {
                result.addSource(dbSource) {
                    MessageUtils.postSuccess(it, "Resource.success(newData)", result)
                }
            }
        }
    }

    class BindMobileSourceObserver(
        private val source: BindMobileNetworkObserver,
        private val data: Any?) : Observer<Any?> {

        /**
         * Same outcome rules as GetVerifyCodeSourceObserver; success passes through the action
         * holding BindMobileMapper.
         */
        override fun onChanged(response: Any?) {
            @Suppress("UNCHECKED_CAST")
            val result = response as ResponseResult<BindMobileResult>

            if (MessageUtils.isSuccessResponse(source.result, source.netSource, result, "r")) {
                MessageUtils.postResponseSuccess(source.action, result, "Resource.success(\n      \u2026                        )", source.result)
            } else {
                val message = if (result.message.isNullOrEmpty()) result.error.message else result.message
                val d = if (result.data == null) data else source.action.transform(result) ?: data
                MessageUtils.postFailed(result.code, message, d,
                    "Resource.failed(\n       \u2026               } ?: data)", source.result)
            }
        }
    }

    /**
     * Posts each value it sees as success into a Boolean resource, without checking it.
     */
    class BindMobileSuccessObserver(
        private val result: MediatorLiveData<Resource<Boolean>>) : Observer<Any> {

        override fun onChanged(d: Any?) {
            MessageUtils.postSuccess(d, "Resource.success(d)", result)
        }
    }

    /**
     * Declared as Observer<Any?> where the other network observers use Observer<Any>; the
     * branching is the same.
     */
    class BindAndLoginNetworkObserver(
        val result: MediatorLiveData<Resource<LoginResult2>>,
        val dbSource: LiveData<Any>,
        val action: ActionRequest<ResponseResult<LoginResult>>,
        val netSource: LiveData<ResponseResult<LoginResult>>
    ) : Observer<Any?> {

        override fun onChanged(data: Any?) {
            //观察完毕即刻解绑（如果 DB 没有缓存数据 ，继续观察网络数据）
            result.removeSource(dbSource)
            if (dbSource is AbsentLiveData<*> || action.isCacheValid(data)) {
                if (data != null) {
                    MessageUtils.postLoading(data, "Resource.loading(data)", result)
                }
                result.addSource(netSource, BindAndLoginSourceObserver(this, data))
            } else {
                result.addSource(dbSource) {
                    MessageUtils.postSuccess(it, "Resource.success(newData)", result)
                }
            }
        }
    }

    /**
     * Like BindMobileSuccessObserver, posts each value as a Boolean success.
     */
    class BindAndLoginSuccessObserver(
        private val result: MediatorLiveData<Resource<Boolean>>
    ) : Observer<Any> {

        override fun onChanged(d: Any?) {
            MessageUtils.postSuccess(d, "Resource.success(d)", result)
        }
    }

    class BindAndLoginSourceObserver(
        private val source: BindAndLoginNetworkObserver,
        private val data: Any?) : Observer<Any?> {

        /**
         * Same outcome rules as GetVerifyCodeSourceObserver; success passes through the action
         * holding UserLoginMapper.
         */
        override fun onChanged(response: Any?) {
            @Suppress("UNCHECKED_CAST")
            val result = response as ResponseResult<LoginResult>

            if (MessageUtils.isSuccessResponse(source.result, source.netSource, result, "r")) {
                MessageUtils.postResponseSuccess(source.action, result, "Resource.success(\n      \u2026                        )", source.result)
            } else {
                val message = if (result.message.isNullOrEmpty()) result.error.message else result.message
                // A failed login with no data reports the dbSource value captured when netSource
                // was attached.
                val d = if (result.data == null) data else source.action.transform(result) ?: data
                MessageUtils.postFailed(result.code, message, d,
                    "Resource.failed(\n       \u2026               } ?: data)", source.result)
            }
        }
    }
}
