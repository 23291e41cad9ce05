/*
 * Runs one-key login with the view model itself as the auth SDK's token listener, so every result
 * the helper reports comes back here. A check result that allows one-key login starts the page
 * pre-load and the token request. Every other success or failure goes out through authResult as
 * (code, token or message). When the page sets tokenInput, switchMap runs loginByOneKey and
 * publishes it through result. oneKeyLogin turns a token into a LoginResult2 over the network.
 */
package cn.seldatra.istudy.login.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.account.PreLoginCallback
import app.auth.jwt.AuthHolder
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.login.model.LoginResult2
import app.login.repo.UserLoginMapper
import app.login.source.loginByOneKey
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.seldatra.android.network.ResponseResult
import login.mobile.token.LoginResultTokenC
import java.util.Locale

/**
 * One-key login through the operator's number: the auth SDK's results come out of [authResult]
 * as (result code, token or message); the token then logs in through [tokenInput].
 */
class LoginByOneKeyViewModel(application: Application) : AndroidViewModel(application), TokenResultListener {

    /**
     * The callbacks post through ?., so a null here silences them. postValue lets the SDK call
     * from any thread.
     */
    var authResult: MutableLiveData<Pair<String, String?>>? = MutableLiveData()

    /**
     * getInstance is given this view model as the listener, so results arrive in onTokenSuccess or
     * onTokenFailed until onCleared unsets it.
     */
    val authHelper: PhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(application, this).apply {
        setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
    }

    /**
     * 一键登录 token；设置后即用它登录
     * */
    val tokenInput = MutableLiveData<String>()
    /**
     * Each token set starts a new login block. switchMap stops observing the previous one, so only
     * the latest token's login reaches result.
     */
    val tokenResult = tokenInput.switchMap {
        liveData { loginByOneKey(this@LoginByOneKeyViewModel, it) }
    }

    // the same login: the page shows its failures, OneKeyLoginTokenObserver acts on success
    val result: LiveData<Resource<LoginResult2>>
        get() = tokenResult

    override fun onTokenSuccess(ret: String?) {
        val tokenRet = TokenRet.fromJson(ret)
        // 600024: this phone can do one-key login, so the number is fetched and the auth page opens
        if (tokenRet?.code == "600024") {
            // Both calls allow 5000 ms. The return keeps this check result out of authResult, so
            // the page never sees it as a token.
            authHelper.accelerateLoginPage(5000, PreLoginCallback())
            authHelper.getLoginToken(getApplication(), 5000)
            return
        }
        // With a null tokenRet the pair carries the fallback text as its code and a null token.
        authResult?.postValue(Pair(tokenRet?.code ?: "获取token失败", tokenRet?.token))
    }

    override fun onTokenFailed(ret: String?) {
        val tokenRet = TokenRet.fromJson(ret)
        // A failure carries the SDK's message in place of a token; with a null tokenRet the code
        // is the fallback text and the message null.
        authResult?.postValue(Pair(tokenRet?.code ?: "获取token失败", tokenRet?.msg))
    }

    /**
     * 一键登录 token 换登录结果（账号经 UserLoginMapper 保存）
     * */
    suspend fun oneKeyLogin(token: String): Resource<LoginResult2> {
        // Joins the non-empty segments, each with a leading slash; the one segment gives
        // "/inner4/member/onekey:login".
        val path = StringBuilder()
        for (segment in arrayOf("inner4/member/onekey:login")) {
            if (!TextUtils.isEmpty(segment)) {
                path.append("/")
                path.append(segment)
            }
        }
        // Locale.US keeps the joined address independent of the device locale.
        val url = HttpRequest(String.format(Locale.US, "%s%s", "https://api.service.example", path.toString()), null)
        url.interceptor = AuthHolder.instance
        url.addParam("token", token)
        // The body is parsed as the type LoginResultTokenC gives.
        val result: ResponseResult<LoginResult> = NetworkClient.execute(url, LoginResultTokenC().type)
        if (!result.isSuccess) {
            // A failed response keeps the server's code and message and carries no data.
            return Resource.failed(result.code, result.message, null)
        }
        val data = UserLoginMapper(result.data)
        // A null mapping becomes the failure -1 "data null" rather than a success with no data.
        return if (data != null) Resource.success(data) else Resource.failed(-1, "data null", null)
    }

    override fun onCleared() {
        // Unsetting the listener stops the helper from calling back into this cleared view model.
        authHelper.setAuthListener(null)
    }
}
