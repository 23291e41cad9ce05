/*
 * Runs login by mobile number and SMS code, with WeChat as an alternative. onCreate wires the
 * toolbar, privacy text, click handlers and lifecycle-bound observers on two view models. onClick
 * reads the inputs at click time, checks them with a new FormValidator, and passes them to the
 * matching callback through validate. The callbacks and observers all receive this activity, whose
 * finishLogin and hideKeyboard are public.
 */
package cn.seldatra.istudy.login.ui

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.login.callback.CloseLoginPageClickListener
import app.login.callback.MobileLoginCallback
import app.login.callback.MobileWeChatLoginCallback
import app.login.callback.OpenUserPrivacyAction
import app.login.callback.OpenUserServiceAction
import app.login.callback.SendVerifyCodeCallback
import app.login.callback.VerifyCodeCountdownListener
import app.login.callback.VerifyCodeSendObserver
import app.login.callback.VerifyCodeValidateObserver
import app.login.callback.WeChatLoginObserver
import app.login.text.LinkTextBuilder
import app.form.validation.FormValidator
import app.form.validation.RuleType
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.viewmodel.LoginByMobileViewModel
import cn.seldatra.istudy.login.viewmodel.LoginByWeChatViewModel
import cn.seldatra.istudy.login.widget.view.EditorView
import cn.seldatra.istudy.login.widget.view.TimeTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.share.ShareHelper

/**
 * 账号登录
 */
@Route(path = "/login/mobile")
class LoginMobileActivity : LoginBaseActivity(R.layout.log_activity_login_mobile_layout), View.OnClickListener {
    /**
     * Injected by ARouter in the base onCreate. A non-empty value is started as a session action
     * in finishLogin.
     */
    @Autowired(name = "action")
    @JvmField
    var action: String? = null

    lateinit var loginByMobileVM: LoginByMobileViewModel
    lateinit var weChatViewModel: LoginByWeChatViewModel

    /**
     * Resolved once in onCreate and used for both highlighted links. It is 0 before that.
     */
    var privacyLinkColor: Int = 0

    @Autowired(name = "exit_anim")
    @JvmField
    var exitAnim: Int = -1

    /**
     * super.onCreate must run first. It sets the layout given to the constructor so the
     * findViewById calls below find their views, and it injects action and exitAnim.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.mToolbar))
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener(CloseLoginPageClickListener(this))

        privacyLinkColor = ContextCompat.getColor(this, R.color.log_privacy_link_color)
        findViewById<TextView>(R.id.mLoginPrivacyTv).let {
            // The service and privacy link texts are located inside the full agreement string.
            // Each gets its own click action and the highlight color.
            val b = LinkTextBuilder(getString(R.string.log_user_pivacy_server))
            b.addLink(getString(R.string.log_user_argument), OpenUserServiceAction(this), false)
            b.highlight(this, getString(R.string.log_user_argument), privacyLinkColor)
            b.addLink(getString(R.string.log_user_privacy), OpenUserPrivacyAction(this), false)
            b.highlight(this, getString(R.string.log_user_privacy), privacyLinkColor)
            it.text = b.text
            // Without LinkMovementMethod, taps on the link spans would not trigger their actions.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TimeTextView>(R.id.mGetCodeBtn).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.mLoginBtn).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.mLoginByWechatBtn).setOnClickListener(this)
        // 点击空白位 隐藏软键盘
        findViewById<ConstraintLayout>(R.id.mRootView).setOnClickListener(this)

        // The same code button also reports countdown changes to VerifyCodeCountdownListener.
        findViewById<TimeTextView>(R.id.mGetCodeBtn).setOnTimeChangedListener(VerifyCodeCountdownListener(this))

        loginByMobileVM = ViewModelProvider(this).get(LoginByMobileViewModel::class.java)
        // observe ties these observers to this activity's lifecycle, so unlike LoginActivity no
        // removal is needed in onDestroy.
        loginByMobileVM.verifyCodeResult.observe(this, VerifyCodeSendObserver(this))
        loginByMobileVM.loginResult.observe(this, VerifyCodeValidateObserver(this))

        weChatViewModel = ViewModelProvider(this).get(LoginByWeChatViewModel::class.java)
        weChatViewModel.result.observe(this, WeChatLoginObserver(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the mobile number is checked before requesting a code. The callback gets the
            // number as read at click time.
            R.id.mGetCodeBtn -> {
                val mobileInput = findViewById<EditorView>(R.id.mAccountEditorView).text.toString()
                // A fresh validator per click keeps rules from earlier clicks out of this check.
                val validator = FormValidator()
                validator.addRule(mobileInput, getString(R.string.log_mobile_validate_error), RuleType.MOBILE)
                validator.validate(SendVerifyCodeCallback(this, mobileInput))
            }
            R.id.mLoginBtn -> {
                val mobileInput = findViewById<EditorView>(R.id.mAccountEditorView).text.toString()
                val codeInput = findViewById<EditorView>(R.id.mVerifyCodeEditorView).text.toString()
                val validator = FormValidator()
                // Login checks both the number and the SMS code, each with its own error message,
                // before MobileLoginCallback receives the two inputs.
                validator.addRule(mobileInput, getString(R.string.log_mobile_validate_error), RuleType.MOBILE)
                validator.addRule(codeInput, getString(R.string.log_sms_code_validate_error), RuleType.SMS_CODE)
                validator.validate(MobileLoginCallback(this, mobileInput, codeInput))
            }
            R.id.mLoginByWechatBtn -> {
                ShareHelper.getInstance().fetchPlatformInfo(this, MobileWeChatLoginCallback(this))
            }
            R.id.mRootView -> {
                hideKeyboard()
            }
        }
    }

    /**
     * Unlike LoginActivity.finishLogin, this does not close a one-key auth page. It starts a
     * non-empty action, then closes with exitAnim as the exit animation.
     */
    fun finishLogin() {
        action?.takeIf { it.isNotEmpty() }?.let {
            AccountManager.session?.start(this, it, null)
        }
        finish()
        overridePendingTransition(0, exitAnim)
    }

    fun hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, and then nothing is
        // hidden.
        window.peekDecorView()?.let {
            val inputManger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManger.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
