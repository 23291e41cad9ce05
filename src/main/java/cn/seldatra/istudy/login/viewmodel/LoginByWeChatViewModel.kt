/*
 * Logs in with the code that WeChat authorization returns. Setting codeInput runs the imported
 * loginByWeChat through switchMap, and result carries its Resource. The member loginByWeChat posts
 * the code to the WeChat login path and maps the answer with UserLoginMapper. It takes the same
 * steps as one-key login, with its own path, parameter and result type.
 */
package cn.seldatra.istudy.login.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.auth.jwt.AuthHolder
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.login.model.LoginResult2
import app.login.repo.UserLoginMapper
import app.login.source.loginByWeChat
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.seldatra.android.network.ResponseResult
import login.mobile.token.WeChatLoginResultTypeToken
import java.util.Locale

class LoginByWeChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 微信授权返回的 code；设置后即用它登录
     * */
    val codeInput = MutableLiveData<String>()
    /**
     * Each new code starts a fresh login. switchMap stops observing the one before, so only the
     * latest code's result is published.
     */
    val result = codeInput.switchMap {
        liveData { loginByWeChat(this@LoginByWeChatViewModel, it) }
    }

    /**
     * 微信 code 登录：有 token 即已登录（账号经 UserLoginMapper 保存）；没有 token 时要先绑定手机号
     * */
    suspend fun loginByWeChat(code: String): Resource<LoginResult2> {
        val path = StringBuilder()
        // Joins the non-empty segments with leading slashes, giving "/inner4/member/weixin:login".
        for (segment in arrayOf("inner4/member/weixin:login")) {
            if (!TextUtils.isEmpty(segment)) {
                path.append("/")
                path.append(segment)
            }
        }
        // Locale.US keeps the joined address independent of the device locale.
        val url = HttpRequest(String.format(Locale.US, "%s%s", "https://api.service.example", path.toString()), null)
        url.interceptor = AuthHolder.instance
        url.addParam("code", code)
        val result: ResponseResult<LoginResult> = NetworkClient.execute(url, WeChatLoginResultTypeToken().type)
        // A failed response keeps the server's code and message and carries no data.
        if (!result.isSuccess) {
            return Resource.failed(result.code, result.message, null)
        }
        val data = UserLoginMapper(result.data)
        // A null mapping becomes -1 "data null", never a success with empty data.
        return if (data != null) Resource.success(data) else Resource.failed(-1, "data null", null)
    }
}
