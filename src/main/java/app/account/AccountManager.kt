/*
 * Holds the signed-in account and its token in memory, mirroring what LoginRepo keeps in prefs and
 * in the user and VIP DAOs, and tells registered listeners about login, logout and profile
 * updates. When no account is loaded, an anonymous account is requested from the server, saved
 * through LoginRepo, and then reloaded from the DAO using the id stored in prefs. Logout deletes
 * the account and its VIP row, clears the token, login info and WebView cookies, and then falls
 * back to an anonymous account before listeners and the caller are notified.
 */
package app.account

import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import app.auth.jwt.AuthHolder
import app.core.AppConfigHolder
import app.log2.Logger
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.login.repo.LoginRepo
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import cn.seldatra.istudy.login.repo.api.result.TokenResult
import login.db.entity.AccountEntity
import login.db.entity.VipEntity
import cn.seldatra.istudy.login.repo.toAccountEntity
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object AccountManager {
    val instance: AccountManager
        get() = this
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while forEach iterates on IO or Main
     * coroutines without a ConcurrentModificationException.
     */
    internal val listeners: MutableList<AccountListener> = CopyOnWriteArrayList()

    var userId:String? = null
    var userToken:String = ""
    var currentAccount: AccountEntity? = null
    internal var session: LoginLauncher? = null

    /**
     * Returns (success, code, message). Any non-null currentAccount returns (true, 0, "") at once,
     * so the server is called only when nothing is loaded; after a fetch, initUserInfo reloads
     * currentAccount from prefs even if the request failed.
     */
    suspend fun checkAnonymousAccount():Triple<Boolean, Int, String?>{
        val account = currentAccount
        if (account != null || (account != null && account.anonymous == 1)){
            return Triple(true,0,"")
        }
        val result = fetchAnonymous()
        initUserInfo()
        return result
    }
    suspend fun fetchAnonymous():Triple<Boolean,Int,String?>{
        Logger.d("LOGIN", "fetchAnonymous")
        // When LoginRepo reports userType "1" with a stored userId, that login info is cleared
        // before anonymous rows are deleted and a new anonymous account is requested.
        if (LoginRepo.userType == "1" && LoginRepo.userId.isNotEmpty()) {
            LoginRepo.clearLoginInfo()
        }
        LoginRepo.userDao.deleteAnonymousAccounts()

        val url = api("inner4/member/anonymous")
        val req = HttpRequest(url, null).apply { this.interceptor = AuthHolder.instance }
        val rspResult: ResponseResult<LoginResult> = NetworkClient.request(req, object : TypeToken<ResponseResult<LoginResult>>() {}.type)
        if (rspResult.isSuccess) {
            // Storage is written only when both user and token are present; a successful response
            // missing either still returns isSuccess as true.
            rspResult.data?.takeIf { it.user != null && it.token != null }?.let { data ->
                val account = data.user
                if (account != null) {
                    val anonToken = data.token?.token ?: ""
                    LoginRepo.saveLoginInfo(account.toAccountEntity(), anonToken)
                    // The in-memory token is read back from the prefs key user_token instead of
                    // reusing anonToken.
                    userToken = LoginRepo.prefs.getString("user_token", "")
                }
            }
        }
        return Triple(rspResult.isSuccess, rspResult.code, rspResult.msg)
    }
    suspend fun initUserInfo(){
        val userId = LoginRepo.prefs.getString("user_id")
        // A missing user_id in prefs leaves currentAccount null.
        currentAccount = if (userId != null) LoginRepo.userDao.getById(userId) else null
    }
    /**
     * With an account, the callback runs on Main after the DB work and after the listeners;
     * without one, it runs synchronously on the calling thread.
     */
    fun logout(callback:() -> Unit){
        val userId = currentAccount?.userId
        if (userId != null) {
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    LoginRepo.userDao.deleteAccountById(userId)
                    LoginRepo.vipDao.deleteVipById(userId)
                    clearLocalData()
                    // Clearing this first makes checkAnonymousAccount skip its early return and
                    // fetch a new anonymous account.
                    currentAccount = null
                    checkAnonymousAccount()
                }
                listeners.forEach { it.onLogout() }
                callback.invoke()
            }
            return
        }
        callback.invoke()
    }
    fun onLogin(user: AccountEntity, token: String) {
        val userId = user.userId
        val anonymousType = user.anonymous.toString()
        // Evaluated but not used further
        val isAnonymousRelogin = LoginRepo.userType == "1" && LoginRepo.userId == userId && anonymousType == "2"
        // Token and currentAccount are updated immediately, while saveLoginInfo and the onLogin
        // listeners run later on IO.
        userToken = token
        CoroutineScope(Dispatchers.IO).launch {
            LoginRepo.saveLoginInfo(user, token)
            listeners.forEach { it.onLogin() }
        }
        currentAccount = user
    }
    fun onUserInfoChanged(user: AccountEntity) {
        CoroutineScope(Dispatchers.IO).launch {
            LoginRepo.saveUserInfo(user)
            listeners.forEach { it.onUpdate() }
        }
        currentAccount = user
    }

    /**
     * Returns -1 without a request when the stored user_token_at string equals
     * LoginRepo.currentDate(), 1 when a non-empty token was saved, and 0 otherwise, so the refresh
     * runs at most once per date value.
     */
    suspend fun refreshUserToken(): Int {
        val dateStr = LoginRepo.currentDate()
        val dateStr2 = LoginRepo.prefs.getString("user_token_at", "")
        if (dateStr == dateStr2) {
            return -1
        }

        val url = api("inner4/member/user/token")
        val req = HttpRequest(url, null).apply { this.interceptor = AuthHolder.instance }
        val response: ResponseResult<TokenResult> = NetworkClient.requestRaw(req, object : TypeToken<ResponseResult<TokenResult>>() {}.type)
        var loginStatus = 0
        if (response.isSuccess && !response.data.token?.token.isNullOrEmpty()) {
            userToken = response.data?.token?.token!!
            LoginRepo.saveToken(userToken)
            loginStatus = 1
        }
        return loginStatus
    }
    fun addListener(listener: AccountListener) {
        listeners.add(listener)
    }
    fun removeListener(listener: AccountListener) {
        listeners.remove(listener)
    }
    fun clearLocalData() {
        userToken = ""

        LoginRepo.clearLoginInfo()

        val ctx = AppConfigHolder.application.applicationContext
        try {
            Logger.d("LOGIN", "removeCookie")
            // createInstance is called before getInstance; any failure is logged under ACCOUNT and
            // swallowed, so clearLocalData still returns normally.
            CookieSyncManager.createInstance(ctx)
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            CookieSyncManager.getInstance().sync()
        } catch (t: Throwable) {
            Logger.e("ACCOUNT", t)
        }
    }
    fun saveVip(vip: VipEntity){
        // The insert runs without waiting on the caller's thread, so the VIP row may not be saved
        // yet when saveVip returns.
        CoroutineScope(Dispatchers.IO).launch {
            LoginRepo.vipDao.insertVip(vip)
        }
    }

    // Joins the non-empty path segments onto the API host
    private fun api(vararg paths: String): String {
        val builder = StringBuilder()
        for (path in paths) {
            if (!TextUtils.isEmpty(path)) {
                builder.append("/")
                builder.append(path)
            }
        }
        return String.format(Locale.US, "%s%s", "https://api.service.example", builder.toString())
    }
}
