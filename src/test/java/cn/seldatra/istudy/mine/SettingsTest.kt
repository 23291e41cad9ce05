/*
 * Robolectric tests that reach the settings screen through the main activity. Each test starts the
 * main shell, opens the mine tab (the third child of the bottom tab bar), then its settings entry,
 * and works on the SettingActivity built from the intent that entry started. StandIn is started
 * once for the whole class. AppSteps.consentGiven runs before each test and AppSteps.logOut after
 * it. Dialogs are confirmed by clicking their positive button and then idling the main looper, so
 * the work the click posted has run before the assertions.
 */
package cn.seldatra.istudy.mine

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.account.AccountManager
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.core.AppConfigHolder
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import app.upgrade.AppUpdater
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import cn.seldatra.istudy.mine.ui.SettingActivity
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Settings as the user reaches them: the mine tab of the main shell, then its settings entry. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    /**
     * A getter, read afresh at each use, so it always gives the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun consentGiven() = AppSteps.consentGiven(app)

    @After
    fun logOut() = AppSteps.logOut()


    private fun startMain() = AppSteps.startMain(app)

    /**
     * Clicks the bottom tab at index 2 (the mine tab), waits for its settings row and clicks it.
     * It then checks that the started intent names SettingActivity and builds that activity from
     * it. Robolectric starts no activity on its own, so the intent is taken from the shadow
     * application.
     */
    private fun openSettings(main: MainActivity): SettingActivity {
        main.findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).getChildAt(2).performClick()
        waitFor("the mine tab", 50) { main.findViewById<View?>(R.id.min_user_setting) != null }
        main.findViewById<View>(R.id.min_user_setting).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    /**
     * Takes the latest dialog shown, which must be an AlertDialog or the cast throws. It clicks
     * the positive button, then idles the main looper so the click's posted work has run before
     * the caller asserts.
     */
    private fun confirmDialog() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun smsLogin(main: MainActivity) = AppSteps.smsLogin(app, main)

    @Test
    fun logoutFromSettingsAfterItsConfirmLeavesAnAnonymousAccount() {
        val main = startMain()
        // the mine tab shows the user of the moment: the anonymous one, who logs in, the anonymous one again
        main.findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).getChildAt(2).performClick()
        waitFor("the mine tab", 50) { main.findViewById<View?>(R.id.min_user_name) != null }
        val name = main.findViewById<TextView>(R.id.min_user_name)
        val anonymous = AccountManager.currentAccount!!.userId
        // The anonymous user is shown as 游客 plus the last four characters of its user id; for
        // example, an id ending in 1234 shows 游客1234.
        waitFor("the anonymous user", 50) { name.text.toString() == "游客" + anonymous.takeLast(4) }
        smsLogin(main)
        val loggedIn = AccountManager.currentAccount!!.userId
        val mobile = AccountManager.currentAccount!!.mobile!!
        // After the SMS login the name becomes 用户 plus the last four digits of the mobile number.
        waitFor("the new user", 50) { name.text.toString() == "用户" + mobile.takeLast(4) }
        val settings = openSettings(main)
        val logout = settings.findViewById<View>(R.id.mLogoutButton)
        assertEquals(View.VISIBLE, logout.visibility)

        logout.performClick()
        confirmDialog()
        // Logout counts as done only once the settings screen is finishing and the current account
        // is anonymous again (anonymous == 1).
        waitFor("the anonymous account", 50) { settings.isFinishing && AccountManager.currentAccount?.anonymous == 1 }
        // The anonymous account after logout must not be the account that was logged in.
        assert(AccountManager.currentAccount!!.userId != loggedIn)
        waitFor("the new anonymous user", 50) { name.text.toString() == "游客" + AccountManager.currentAccount!!.userId.takeLast(4) }
    }

    @Test
    fun clearCacheEmptiesTheCacheDirAndShowsTheNewSize() {
        val main = startMain()
        val cacheDir = AppConfigHolder.getConfig().getCacheDir()
        // Empties the cache dir first, so the size shown counts only the file written next.
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        // 3072 bytes is 3 × 1024, which the row is expected to show as 3KB.
        File(cacheDir, "pages").apply { mkdirs() }.resolve("p1.bin").writeBytes(ByteArray(3072))
        val settings = openSettings(main)
        val size = settings.findViewById<View>(R.id.mClearCacheBtn).findViewById<TextView>(R.id.min_row_right)
        assertEquals("3KB", size.text.toString())

        settings.findViewById<View>(R.id.mClearCacheBtn).performClick()
        confirmDialog()
        assertFalse(File(cacheDir, "pages").exists())
        // The message lists what is left in the cache dir, so a failure shows which entries
        // survived the clear.
        assertEquals(cacheDir.list()!!.joinToString(), "0B", size.text.toString())
    }

    @Test
    fun checkUpdateWithTheCurrentVersionShowsTheNoNewVersionDialogAndAboutShowsThatVersion() {
        // Sets the version that StandIn reports to code 16 and name 1.6.0; the test expects the
        // update check to find nothing newer than the app's own version.
        StandIn.call("POST", "/__standin/version", "version_code=16&version_name=1.6.0")
        val settings = openSettings(startMain())
        // its rows are on show, not hidden behind a tip
        assertTrue(listOf(R.id.mClearCacheBtn, R.id.mPrivacyBtn, R.id.mAboutUsBtn, R.id.mCheckUpdateBtn)
            .all { settings.findViewById<View>(it).isShown })
        // Keeps the dialog shown before the click, so the wait below can tell the update dialog
        // from any earlier one by identity.
        val before = ShadowDialog.getLatestDialog()
        settings.findViewById<View>(R.id.mCheckUpdateBtn).performClick()
        waitFor("the dialog", 50) { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<TextView>(R.id.min_not_upgrade_tips))
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        waitFor("the dialog to close", 50) { !dialog.isShowing }

        // about shows the version the app has
        settings.findViewById<View>(R.id.mAboutUsBtn).performClick()
        // Builds AboutUsActivity from the intent the about row started.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The version name gets a V prefix; for example, 1.6.0 shows as V1.6.0.
        assertEquals("V" + AppConfigHolder.getVerName(), about.findViewById<TextView>(R.id.mVersionTv).text.toString())
    }
}
