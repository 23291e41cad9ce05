/*
 * Exercises SMS login from a freshly launched app. Each test writes the consent pref and runs the
 * splash until an account and token exist. It then routes to /login/login and follows its
 * hand-over to LoginMobileActivity. Codes are read back from StandIn once the get-code button
 * starts its countdown. After each test the account is logged out again unless it is already
 * anonymous, so no test inherits a signed-in user.
 */
package cn.seldatra.istudy.login

import android.os.Looper
import android.widget.EditText
import app.account.AccountManager
import app.cache.PrefsStore
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import app.service.ServiceHolder
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.repo.LoginRepo
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginBySmsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }


    /** Back to an anonymous account, as the other tests start from. */
    @After
    fun logOut() {
        // An account whose anonymous is 1 is left as is. Any other is logged out, and the test
        // waits for the logout callback to set done.
        if (AccountManager.currentAccount?.anonymous == 1) return
        var done = false
        AccountManager.logout { done = true }
        waitFor("the logout") { done }
    }

    /** Started app (consent given, an account made), /login/login, then the SMS page it falls back to. */
    private fun smsPage(): LoginMobileActivity {
        // commit writes synchronously, so the splash built below already sees the agreement.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the account") { AccountManager.currentAccount != null && AccountManager.userToken.isNotEmpty() }

        // Navigated with the splash as context, so the started intent is read from the splash's
        // shadow and used to build LoginActivity.
        ARouter.getInstance().build("/login/login").navigation(splash)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // the one-key stand-in has no number for this phone: the page hands over to the SMS login
        waitFor("the SMS login") { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(LoginMobileActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(LoginMobileActivity::class.java, next).setup().get()
    }

    private fun type(page: LoginMobileActivity, id: Int, text: String) = page.findViewById<EditText>(id).setText(text)

    private fun sendCode(page: LoginMobileActivity, mobile: String): String {
        type(page, R.id.mAccountEditorView, mobile)
        page.findViewById<android.view.View>(R.id.mGetCodeBtn).performClick()
        // The get-code button is disabled once the countdown starts; only then is StandIn asked
        // for the code. The regex takes the digits of the first code field, and !! fails the test
        // if there are none for this mobile.
        waitFor("the countdown") { !page.findViewById<android.view.View>(R.id.mGetCodeBtn).isEnabled }
        return Regex("\"code\":\"(\\d+)\"").find(StandIn.call("GET", "/__standin/codes?mobile=$mobile", null))!!.groupValues[1]
    }

    @Test
    fun smsLoginWithTheSentCodeStoresARegisteredAccount() {
        val page = smsPage()
        // Builds an 11-digit number that differs per run: 139 plus the last 8 digits of nanoTime,
        // zero-padded, so a remainder of 12345 gives 13900012345.
        val mobile = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        type(page, R.id.mVerifyCodeEditorView, sendCode(page, mobile))
        page.findViewById<android.view.View>(R.id.mLoginBtn).performClick()

        waitFor("the login") { page.isFinishing && AccountManager.currentAccount?.mobile == mobile }
        val account = AccountManager.currentAccount!!
        assertEquals(2, account.anonymous)
        assertTrue(ServiceHolder.provider!!.isLoggedIn())
        // prefs first, then the row (LoginRepo.saveLoginInfo)
        waitFor("the stored account") { runBlocking { LoginRepo.userDao.getById(account.userId) }?.mobile == mobile }
        assertEquals("2", LoginRepo.userType)
        assertEquals(account.userId, LoginRepo.userId)
        assertEquals(AccountManager.userToken, LoginRepo.prefs.getString("user_token"))
        assertTrue(StandIn.call("GET", "/__standin/accounts", null).contains("\"token\":\"${AccountManager.userToken}\""))
    }

    @Test
    fun aWrongCodeIsRefusedWithItsMessage() {
        val page = smsPage()
        val before = AccountManager.currentAccount!!.userId
        val code = sendCode(page, "13700000000")
        // Always types a code that differs from the sent one: 000001 if the sent code is 000000,
        // otherwise 000000.
        type(page, R.id.mVerifyCodeEditorView, if (code == "000000") "000001" else "000000")
        page.findViewById<android.view.View>(R.id.mLoginBtn).performClick()

        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" }
        assertTrue(!page.isFinishing)
        // The refused login leaves the page open and the same userId in place.
        assertEquals(before, AccountManager.currentAccount!!.userId)
    }

    @Test
    fun aBadMobileIsRefusedByTheFormBeforeAnyRequest() {
        val page = smsPage()
        type(page, R.id.mAccountEditorView, "2380000000")
        page.findViewById<android.view.View>(R.id.mGetCodeBtn).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        type(page, R.id.mVerifyCodeEditorView, "123456")
        page.findViewById<android.view.View>(R.id.mLoginBtn).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // Both LiveData values stay null, so neither a mobile nor a login request reached the view
        // model.
        assertNull(page.loginByMobileVM.mobileInput.value)
        assertNull(page.loginByMobileVM.loginRequest.value)
    }
}
