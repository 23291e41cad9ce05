/*
 * Screen for binding a mobile number, carrying a routed unionId. The user enters a number and
 * requests an SMS code, and the number is validated first. Submitting then validates both the
 * number and the code before BindMobileCallback runs. Results arrive through four LiveData streams
 * of BindMobileViewModel, and onCreate attaches an observer class to each. The companion functions
 * give outside callback classes access to the ViewModel, the lazily built bind params and the
 * default back behaviour.
 */
package cn.seldatra.istudy.login.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.UserInfoChangedCoroutine
import app.login.callback.BackClickListener
import app.login.callback.BindFinishObserver
import app.login.callback.BindMobileCallback
import app.login.callback.BindResultObserver
import app.login.callback.CountdownListener
import app.login.callback.ErrorFinishObserver
import app.login.callback.GetCodeObserver
import app.login.callback.SendCodeCallback
import app.login.callback.ShowBindRunnable
import app.login.repo.api.param.BindMobileParams
import app.form.validation.FormValidator
import app.form.validation.RuleType
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.viewmodel.BindMobileViewModel
import cn.seldatra.istudy.login.widget.view.EditorView
import cn.seldatra.istudy.login.widget.view.TimeTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.AppExecutors.ThreadExecutor
import app.log2.Logger

@Route(path = "/login/bind/mobile")
class BindMobileActivity : LoginBaseActivity(R.layout.log_activity_bind_mobile_layout)
        , View.OnClickListener {

    /**
     * Assigned in onCreate. Companion helpers that read it before then throw
     * UninitializedPropertyAccessException.
     */
    lateinit var bindMobileViewModel: BindMobileViewModel

    /**
     * Set by the ARouter injector from the union_id extra when injection runs; otherwise it stays
     * null.
     */
    @Autowired(name = "union_id")
    @JvmField
    var unionId: String? = null

    /**
     * Built on first access and cached afterwards, so it carries the unionId seen at that moment.
     * Later changes to unionId are not copied in.
     */
    private val bindParam by lazy {
        BindMobileParams().apply {
            this.unionId = this@BindMobileActivity.unionId
        }
    }

    /**
     * Does not close the screen directly. It launches UserInfoChangedCoroutine, which posts
     * ShowBindRunnable to the main thread, and the default back action is reached only through
     * callSuperBackPressed.
     */
    override fun onBackPressed() {
        UserInfoChangedCoroutine.launch {
            ThreadExecutor.mainThreadExecutor.execute(ShowBindRunnable(this@BindMobileActivity))
        }
    }

    override fun onClick(v: View?) {
        // Both buttons check the number against the same MOBILE rule.
        val rule = RuleType.MOBILE
        when(v?.id) {
            R.id.mBindMobileGetCodeBtn -> {
                val mobileEv = findViewById<EditorView>(R.id.mAccountEditorView)
                val mobileText = mobileEv.text.toString()
                val validator = FormValidator()
                validator.addRule(mobileText, getString(R.string.log_mobile_validate_error), rule)
                // validate hands the outcome to SendCodeCallback together with the entered number.
                validator.validate(SendCodeCallback(this, mobileText))
            }
            // Both rules go into one validator, so a single BindMobileCallback sees the combined
            // result for number and code.
            R.id.mBindBtn -> {
                val mobileEv = findViewById<EditorView>(R.id.mAccountEditorView)
                val mobileText = mobileEv.text.toString()
                val codeEv = findViewById<EditorView>(R.id.mBindMobileCodeEditorView)
                val codeText = codeEv.text.toString()
                val validator = FormValidator()
                validator.addRule(mobileText, getString(R.string.log_mobile_validate_error), rule)
                validator.addRule(codeText, getString(R.string.log_sms_code_validate_error), RuleType.SMS_CODE)
                validator.validate(BindMobileCallback(this, mobileText, codeText))
            }
            // Tapping empty space on the root layout dismisses the soft keyboard.
            R.id.mRootView -> hideKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.mToolbar))
        findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(R.drawable.log_ic_toolbar_back)
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener(
            BackClickListener(this)
        )
        // The activity is the click listener for all three views, and onClick tells them apart by
        // id.
        findViewById<TimeTextView>(R.id.mBindMobileGetCodeBtn).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.mBindBtn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.mRootView).setOnClickListener(this)
        // set Countdown listener
        findViewById<TimeTextView>(R.id.mBindMobileGetCodeBtn).setOnTimeChangedListener(
            CountdownListener(this)
        )
        // Scoped to this activity, so the ViewModel survives rotation and the observers below
        // re-attach to the same streams.
        bindMobileViewModel = ViewModelProvider(this).get(BindMobileViewModel::class.java)

        // Each observer is tied to this lifecycle and receives results only while the activity is
        // at least started.
        bindMobileViewModel.verifyCodeResult.observe(this, GetCodeObserver(this))
        bindMobileViewModel.checkBindMobileResult.observe(this, BindResultObserver(this))
        bindMobileViewModel.bindMobileResult.observe(this, BindFinishObserver(this))
        bindMobileViewModel.bindAndLoginResult.observe(this, ErrorFinishObserver(this))

        // Logs unionId as text, which prints null when it was not supplied.
        Logger.log("oncbind", unionId.toString())
    }

    /**
     * peekDecorView returns null before the window has a decor view. In that case there is no
     * keyboard to hide and the call is skipped.
     */
    fun hideKeyboard() {
        val decorView = this.window.peekDecorView()
        if(null != decorView) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager
                .hideSoftInputFromWindow(decorView.windowToken, 0)
        }
    }

    /**
     * Lets the companion skip the overridden onBackPressed and run the default back behaviour.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val NO_ERROR = 0

        /**
         * postValue allows calls from any thread, but the ViewModel gets the params only once the
         * main thread runs. If several posts arrive quickly, only the latest is delivered.
         */
        fun postBindParam(activity: BindMobileActivity, bindParam: BindMobileParams) {
            activity.bindMobileViewModel.bindMobileRequest.postValue(bindParam)
        }

        /**
         * Reads the lazy property, which creates it on the first call.
         */
        fun getBindParam(activity: BindMobileActivity): BindMobileParams {
            return activity.bindParam
        }

        fun getViewModel(activity: BindMobileActivity): BindMobileViewModel {
            return activity.bindMobileViewModel
        }

        fun callSuperBackPressed(activity: BindMobileActivity) {
            activity.superOnBackPressed()
        }
    }
}
