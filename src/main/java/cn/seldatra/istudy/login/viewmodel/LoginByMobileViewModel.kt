/*
 * Logs in by mobile number and verification code. Posting LoginParams to loginRequest runs login
 * inside a coroutine-backed liveData, and loginResult emits its single Resource. login decides
 * whether a user id is sent. getLoginResultByMobile builds and executes the HTTP request, then
 * stores the returned account, token and VIP data in AccountManager. It then converts the response
 * for the caller. Verification-code fetching maps resultValue "0" to 1001 and anything else to
 * 1002.
 */
package cn.seldatra.istudy.login.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.util.Strings
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import app.account.AccountManager
import app.login.model.LoginResult2
import login.mobile.token.LoginResultTypeToken
import app.login.repo.api.param.LoginParams
import cn.seldatra.istudy.login.repo.LoginRepo
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class LoginByMobileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 获取验证码
     * */
    val mobileInput = MutableLiveData<String>()
    val verifyCodeResult = mobileInput.switchMap {
        LoginRepo.getVerifyCode(it).map { res ->
            Resource(res.status, res.data?.let { r ->
                Pair(
                    if (r.resultValue == "0") 1001 else 1002, r.message
                )
            }, res.error, res.message)
        }
    }

    /**
     * 使用手机号登录
     * */
    val loginRequest = MutableLiveData<LoginParams>()
    val loginResult = loginRequest.switchMap {
        // switchMap stops observing the previous block, so observers receive only the latest
        // request's result.
        liveData {
            emit(login(it.mobile, it.verifyCode))
        }
    }

    suspend fun getLoginResultByMobile(
        mobile: String, verifyCode: String, userId: String
    ): Resource<LoginResult2> {
        val path = StringBuilder()
        // Each non-empty segment gets a leading slash, which gives "/inner4/member/mobile:login"
        // appended to the base host.
        for (segment in arrayOf("inner4/member/mobile:login")) {
            if (!TextUtils.isEmpty(segment)) {
                path.append("/")
                path.append(segment)
            }
        }
        val apiUrl = String.format(Locale.US, "%s%s", "https://api.service.example", path.toString())
        val url = HttpRequest(apiUrl, null)
        url.interceptor = AuthHolder.instance
        url.addParam("mobile", mobile)
        url.addParam("verify_code", verifyCode)
        // user_id is sent only when it is non-empty, so a login with no stored user omits it.
        if (userId.isNotEmpty()) {
            url.addParam("user_id", userId)
        }
        val result = NetworkClient.execute<LoginResult>(
            url,
            LoginResultTypeToken().type
        )
        if (result.isSuccess) {
            // The account is saved only when the response has a user, and a missing token is
            // stored as an empty string.
            result.data.user?.let {
                val account = Strings.toAccountEntity(it)
                val token = result.data.token?.token ?: ""
                AccountManager.instance.onLogin(account, token)
            }
            //会员
            result.data.user?.let {
                val vip = Strings.toVipEntity(it)
                vip?.let { me ->
                    AccountManager.instance.saveVip(me)
                }
            }
            // A null conversion reports failure -1 "data null" even though the account and VIP
            // were already stored.
            val data = Strings.toLoginResult2(result.data)
            return if (data != null) {
                Resource.success(data)
            } else {
                Resource.failed(-1, "data null", null)
            }
        } else {
            return Resource.failed(result.code, result.message, null)
        }
    }

    /**
     * 本地已有用户id时直接带上它登录；
     * 否则先检查匿名账户，通过后再登录，不通过则返回失败信息
     * */
    suspend fun login(mobile: String, verifyCode: String): Resource<LoginResult2> {
        // When the stored id is empty, the anonymous check must pass before the request is sent,
        // and that request still carries no user_id.
        val userId = LoginRepo.loginUserId
        if (userId.isNotEmpty()) {
            return getLoginResultByMobile(mobile, verifyCode, userId)
        }
        // The first element of the triple gates login. On false, the second and third elements
        // become the failure code and message.
        val result = AccountManager.instance.checkAnonymousAccount()
        return if (result.first) {
            getLoginResultByMobile(mobile, verifyCode, userId)
        } else {
            Resource.failed(result.second, result.third, null)
        }
    }
}
