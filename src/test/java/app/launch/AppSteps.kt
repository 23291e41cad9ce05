/*
 * Shared Robolectric steps that put the app into known states. These are consent and device
 * storage, a launched splash that has produced an account, and the main screen after its version
 * check. There is also a sign-in, either through the real SMS screens or directly against the
 * StandIn server, and a logout back to an anonymous account. Tests call consentGiven before launch
 * because it resets process-wide ARouter and channel state left behind by earlier tests. Every
 * step waits through waitFor, so it returns only once its effect shows in AccountManager or in the
 * views.
 */
package app.launch

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.account.AccountManager
import app.bridge.FeatureFlags
import app.cache2.ChannelRegistry
import app.cache.PrefsStore
import app.upgrade.AppUpdater
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import login.db.entity.AccountEntity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The steps the app's tests share: consent, the launch, signing in and out. */
object AppSteps {
    /** Privacy consent given long ago, the device's storage set; ARouter on this test's app. */
    fun consentGiven(app: Application) {
        // ARouter keeps the context of the first test's app for navigation() without one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        FeatureFlags.enabled = false
        // the screens of earlier tests, never destroyed, hear nothing on this test's channels
        ChannelRegistry.Holder.instance.channels.clear()
        // commit writes synchronously, so the splash built next already reads the consent.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        // Without these storage stats the app's storage check would see no free space.
        LaunchApp.deviceStorage()
    }

    /** The launcher activity started; it has made or loaded the account. */
    fun launch(app: Application) {
        // Launching with the package's launch intent gives the splash the same intent a real start
        // delivers.
        splash(app)
        waitForAccount()
    }

    private fun splash(app: Application) =
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    /**
     * Both the account and a non-empty token are required, since the account alone can appear
     * before its token is stored.
     */
    private fun waitForAccount() =
        waitFor("the account", 50) { AccountManager.currentAccount != null && AccountManager.userToken.isNotEmpty() }

    /** Launched, then the main screen the splash routes to, after its version check. */
    fun startMain(app: Application): MainActivity {
        splash(app)
        // Advancing the main looper by 1.5 simulated seconds lets the splash's delayed start of
        // the next activity happen, so nextStartedActivity holds the intent for the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitForAccount()
        // the version check MainActivity starts is over (a second one would be refused)
        waitFor("the version check", 50) { AppUpdater.getInstance().state != 2 }
        return main
    }

    /** Back to an anonymous account, as the other tests start from. */
    fun logOut() {
        // An anonymous account has nothing to log out of; a missing account still goes through the
        // logout.
        if (AccountManager.currentAccount?.anonymous == 1) return
        var done = false
        // The callback only flags completion, and the wait below polls that flag.
        AccountManager.logout { done = true }
        waitFor("the logout", 50) { done }
    }

    /** The SMS code the stand-in sent to [mobile]. */
    private fun sentCode(mobile: String) =
        Regex("\"code\":\"(\\d+)\"").find(StandIn.call("GET", "/__standin/codes?mobile=$mobile", null))!!.groupValues[1]

    /** Signs in as the user does: /login/login, its SMS page, a new mobile and the code sent to it. */
    fun smsLogin(app: Application, main: MainActivity) {
        // navigation(main) starts the login route from the main screen, so the shadow application
        // records its intent.
        ARouter.getInstance().build("/login/login").navigation(main)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The login screen finishes itself as it hands over to the SMS page, whose intent is then
        // the next one started.
        waitFor("the SMS login", 50) { login.isFinishing }
        val page = Robolectric.buildActivity(LoginMobileActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The last eight digits of the nano clock, zero-padded, give a fresh 11-digit number on
        // each call, so the server sees a new user; a nanoTime of 12345 yields 13600012345.
        val mobile = "136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        page.findViewById<EditText>(R.id.mAccountEditorView).setText(mobile)
        page.findViewById<View>(R.id.mGetCodeBtn).performClick()
        // The countdown disables the code button, which shows the code request went out before the
        // code is read.
        waitFor("the countdown", 50) { !page.findViewById<View>(R.id.mGetCodeBtn).isEnabled }
        page.findViewById<EditText>(R.id.mVerifyCodeEditorView).setText(sentCode(mobile))
        page.findViewById<View>(R.id.mLoginBtn).performClick()
        // The sign-in is complete once the current account carries this number.
        waitFor("the login", 50) { AccountManager.currentAccount?.mobile == mobile }
    }

    /** Signs [mobile] in at the server and hands the account to the app as the login screen does; the user id. */
    fun logIn(mobile: String): String {
        // Asks the server to send a code, so sentCode has one to find.
        StandIn.call("POST", "/inner4/member/verifycode:send", "mobile=$mobile")
        val data = JsonParser.parseString(StandIn.call("POST", "/inner4/member/mobile:login",
            "mobile=$mobile&verify_code=${sentCode(mobile)}")).asJsonObject["data"].asJsonObject
        val id = data["user"].asJsonObject["user_id"].asString
        // Only the user id and the anonymous field are set on the entity; the token comes from the
        // token object of the login response.
        AccountManager.onLogin(AccountEntity().apply { userId = id; anonymous = 2 }, data["token"].asJsonObject["token"].asString)
        return id
    }
}
