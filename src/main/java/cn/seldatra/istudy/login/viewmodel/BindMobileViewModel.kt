/*
 * Turns each value posted to an input LiveData into a repository call through switchMap, so
 * observers of the paired result LiveData see only the response to the latest input.
 * Verification-code responses are reshaped into a code 1001 or 1002 plus the server message.
 * Status, error and message are kept. Sign-button tracking is independent of the request pairs.
 */
package cn.seldatra.istudy.login.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.data.Resource
import app.trace.api.TraceSenderHolder
import app.login.repo.api.param.BindMobileParams
import cn.seldatra.istudy.login.repo.LoginRepo

class BindMobileViewModel(application: Application) : AndroidViewModel(application) {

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
     * 绑定手机号
     * */
    val bindMobileRequest = MutableLiveData<BindMobileParams>()
    val bindMobileResult = bindMobileRequest.switchMap {
        LoginRepo.bindMobile(it.mobile, it.verifyCode, false)
    }

    /**
     * 校验手机号和验证码的绑定情况
     * */
    val checkBindMobileRequest = MutableLiveData<BindMobileParams>()
    val checkBindMobileResult = checkBindMobileRequest.switchMap {
        LoginRepo.checkBindMobile(it.mobile, it.verifyCode)
    }

    /**
     * 绑定手机号并登录
     * */
    val bindAndLoginRequest = MutableLiveData<BindMobileParams>()
    val bindAndLoginResult = bindAndLoginRequest.switchMap {
        // A null unionId is passed to the repository as an empty string.
        LoginRepo.bindAndLogin(
            it.mobile,
            it.verifyCode,
            it.unionId ?: "",
            it.bindType
        )
    }

    /**
     * 打点：sign 按钮点击
     * */
    fun trackSignButtonClick(value: String) {
        val context = getApplication<Application>()
        val attrs = HashMap<String, String>()
        // event_value is added only for a non-empty value, so an empty value sends only event and
        // __t_cie_.
        if (value.isNotEmpty()) {
            attrs["event_value"] = value
        }
        attrs["event"] = "click_button_sign"
        attrs["__t_cie_"] = "1"
        // Throws NullPointerException if no sender has been set on TraceSenderHolder.
        TraceSenderHolder.sender!!.send(context, "click_button_sign", attrs)
    }
}
