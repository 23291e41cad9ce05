/*
 * Drives the first login screen, which tries one-key login and also offers WeChat. onCreate gets
 * two view models and subscribes the three Observer fields to their LiveData. Those observers
 * react to auth status codes, one-key login state and WeChat results by hiding loading, showing
 * toasts, handing a token back to the view model, redirecting to mobile login or closing the page.
 * Every forever-observer added in onCreate is removed in onDestroy.
 */
package cn.seldatra.istudy.login.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.AccountListener
import app.account.AccountManager
import app.login.callback.OneKeyLoginTokenObserver
import app.login.callback.WeChatLoginCallbackForActivity
import app.login.model.LoginResult2 as LoginResult
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.viewmodel.LoginByOneKeyViewModel
import cn.seldatra.istudy.login.viewmodel.LoginByWeChatViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.data.Resource
import app.share.ShareHelper
import app.cache.ToastUtils

/**
 * 登录首页（一键登录页面/登录选择页面）
 */
@Route(path = "/login/login")
class LoginActivity : LoginBaseActivity(), View.OnClickListener, AccountListener {
    /**
     * Filled by ARouter injection in the base onCreate. A non-empty value is started as a session
     * action after login and is forwarded to the mobile page.
     */
    @Autowired(name = "action")
    @JvmField
    var action: String? = null

    /**
     * Both view models are scoped to this activity by ViewModelProvider and assigned in onCreate,
     * before any observer that reads them is registered.
     */
    lateinit var loginByOneKeyVM: LoginByOneKeyViewModel
    lateinit var loginByWeChatVM: LoginByWeChatViewModel

    /**
     * Exit animation passed to overridePendingTransition and on to the mobile page. It stays -1
     * when the route does not supply exit_anim.
     */
    @Autowired(name = "exit_anim")
    @JvmField
    var exitAnim: Int = -1

    /**
     * Receives (code, detail) pairs from the auth result. The second element is read as a token in
     * the first branch and shown as a message in the failure branch. Codes not listed are ignored.
     */
    val resultObserver = Observer<Pair<String, String?>> {
        when (it.first) {
            // one key login success
            "600000" -> {
                // change view status
                loginByOneKeyVM.authHelper.hideLoginLoading()

                // A null second element posts nothing to tokenInput. postValue can be called from
                // any thread.
                it.second?.let { token -> loginByOneKeyVM.tokenInput.postValue(token) }
            }
            // one key login fail
            "600008", "600015", "获取token失败" -> {
                // change view status
                loginByOneKeyVM.authHelper.hideLoginLoading()
                ToastUtils.showToast(it.second)
            }
            "700000" -> {
                loginByOneKeyVM.authHelper.hideLoginLoading()
                finish()
            }
            /* === back to Login Options === */
            "600011", "600013", "600014" -> {
                // These codes leave one-key login for the mobile page, which carries over action
                // and exit_anim, then close this page.
                navigateToMobileLogin()
                finish()
            }
        }
    }

    /**
     * Only FAILED is acted on. Every other status, including success, does nothing in this
     * observer.
     */
    val stateObserver = Observer<Resource<LoginResult>> {
        when (it?.status) {
            Resource.Status.FAILED -> {
                ToastUtils.showToast(it?.message)
            }
            else -> {}
        }
    }

    val weChatObserver = Observer<Resource<LoginResult>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                // On success with a null or empty token, the user is sent to the bind-mobile page
                // with the WeChat codeInput value as union_id. finishLogin runs afterwards in
                // either case.
                if (it?.data?.token.isNullOrEmpty()) {
                    ARouter.getInstance().build("/login/bind/mobile").withString("union_id", loginByWeChatVM.codeInput.value)
                        .navigation(this)
                }
                finishLogin()
            }
            Resource.Status.FAILED -> {
                ToastUtils.showToast(it?.message)
            }
            else -> {}
        }
    }

    /**
     * Only the WeChat button id is handled, and its callback receives this activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLoginByWechatBtn -> {
                ShareHelper.getInstance().fetchPlatformInfo(this, WeChatLoginCallbackForActivity(this))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so that onLogin can close this page. It is removed in onDestroy.
        AccountManager.addListener(this)
        /// observe by view model
        loginByOneKeyVM = ViewModelProvider(this).get(LoginByOneKeyViewModel::class.java)
        loginByOneKeyVM.tokenResult.observe(this, OneKeyLoginTokenObserver(this))
        // observeForever is not tied to the lifecycle, so onDestroy removes each of these
        // observers explicitly.
        loginByOneKeyVM.result.observeForever(stateObserver)

        loginByWeChatVM = ViewModelProvider(this).get(LoginByWeChatViewModel::class.java)
        loginByWeChatVM.result.observeForever(weChatObserver)

        // authResult is nullable. When it is null, no auth codes reach resultObserver, and the
        // removal in onDestroy is skipped.
        loginByOneKeyVM.authResult?.observeForever(resultObserver)

        // check one key env is available
        loginByOneKeyVM.authHelper.checkEnvAvailable(2)
    }

    /**
     * Unregisters the listener, auth configs and observers before super.onDestroy, so none of them
     * outlive the activity.
     */
    override fun onDestroy() {
        AccountManager.removeListener(this)
        removeAuthConfigs()
        loginByOneKeyVM.authResult?.removeObserver(resultObserver)
        loginByOneKeyVM.result.removeObserver(stateObserver)

        loginByWeChatVM.result.removeObserver(weChatObserver)
        super.onDestroy()
    }

    private fun navigateToMobileLogin() {
        val postcard = ARouter.getInstance().build("/login/mobile")
        // A null or empty action is not forwarded. exit_anim is always forwarded, even when it is
        // -1.
        action?.takeIf { it.isNotEmpty() }?.let { postcard.withString("action", it) }
        postcard.withInt("exit_anim", exitAnim)
        postcard.navigation(this)
    }

    /**
     * 登录成功处理
     */
    fun finishLogin() {
        // Closes the one-key auth page before this activity finishes.
        loginByOneKeyVM.authHelper.quitLoginPage()

        action?.takeIf { it.isNotEmpty() }?.let {
            AccountManager.session?.start(this, it, null)
        }
        finish()
        // Uses no enter animation, and uses exitAnim for the closing page.
        overridePendingTransition(0, exitAnim)
    }

    fun removeAuthConfigs() {
        loginByOneKeyVM.authHelper.removeAuthRegisterXmlConfig()
        loginByOneKeyVM.authHelper.removeAuthRegisterViewConfig()
    }

    override fun onLogout() {
    }

    override fun onAccountReady() {
    }

    /**
     * A login from elsewhere closes this login page through the same path as a successful login.
     */
    override fun onLogin() {
        finishLogin()
    }

    override fun onUpdate() {
    }
}
