/*
 * Exercises link dispatch. Each test builds SchemeActivity from a VIEW intent via open, which
 * first checks that the package manager resolves the intent to SchemeActivity and then returns
 * whatever the dispatcher started. The setup step launches the app from the launcher, with consent
 * written straight to preferences, and waits for the anonymous account; every test therefore
 * starts anonymous, with MainActivity's intent still queued. Results are read as intents with _tab
 * and _sub extras, as an action extra that carries the original link, or as a toast. The QR test
 * encodes text into an NV21 frame, decodes it in IStudyCaptureActivity and hands the result to
 * HomeFragment.
 */
package cn.seldatra.istudy.dispatch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.account.AccountManager
import app.cache.PrefsStore
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SchemeActivity
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.repo.LoginRepo
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.ui.HomeFragment
import cn.seldatra.istudy.ui.IStudyCaptureActivity
import cn.seldatra.istudy.ui.widget.LottieTabView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Links as a VIEW intent hands them to SchemeActivity, and the QR scan from the home tab. */
@RunWith(RobolectricTestRunner::class)
class LinkDispatchTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    /**
     * A getter, so it reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper by ms of simulated time, 50 by default.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The app started from its launcher (consent given) up to /app/main, with an anonymous account. */
    @Before
    fun started() {
        // commit() rather than apply(), so the consent is on disk before the splash reads it.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // 1.5 s of looper time for the splash's delayed work.
        idle(1500)
        // Up to 200 rounds of 50 ms of looper time plus 50 ms of real sleep, so work on other
        // threads can finish; once the account appears the remaining rounds do nothing.
        repeat(200) { if (AccountManager.currentAccount == null) { idle(); Thread.sleep(50) } }
        // anonymous == 1 is the anonymous account; the scan test sets 2 to count as signed in.
        assertEquals(1, AccountManager.currentAccount!!.anonymous)
    }

    /** Opens [link] as the system would: the VIEW intent resolves to SchemeActivity; returns what it started. */
    private fun open(link: String): Intent? {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The manifest filter is checked first, so a link the system would not route to
        // SchemeActivity fails here rather than in the dispatch.
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        // Cleared so the returned intent is the one this dispatch started, not one left over from
        // the launch.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(SchemeActivity::class.java, view).setup()
        idle()
        // Null when the dispatcher started nothing, as for an unknown path.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aLinkOpensItsTargetThroughTheDispatcher() {
        val main = open("istudy:///course/mine")!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // course/mine maps to tab 1 and sub-page 1.
        assertEquals(1, main.getIntExtra("_tab", -1))
        assertEquals(1, main.getIntExtra("_sub", -1))

        // before the splash is done a link goes through the splash, carrying itself along
        SplashActivity.splashDone = false
        try {
            val splash = open("istudy:///user/center")!!
            assertEquals(SplashActivity::class.java.name, splash.component?.className)
            // The splash receives the link in its action extra.
            assertEquals("istudy:///user/center", splash.getStringExtra("action"))
        } finally {
            SplashActivity.splashDone = true
        }
    }

    @Test
    fun aSignedInUserOpeningTheUserCenterLinkGetsThatTabNotTheCourseTab() {
        // logIn returns the user id the server gave; the logout in finally keeps later tests
        // anonymous.
        val userId = AppSteps.logIn("13800000031")
        try {
            // Waits until LoginRepo has stored this user, so the dispatch sees a signed-in user.
            waitFor("the stored login", 50) { LoginRepo.userId == userId }
            val target = open("istudy:///user/center")!!
            // Tab 2 is the mine tab; the built MainActivity must then show it through both its
            // pager and its checked tab.
            assertEquals(2, target.getIntExtra("_tab", -1))
            val main = Robolectric.buildActivity(MainActivity::class.java, target).setup().get()
            idle()
            assertEquals(2, main.findViewById<ViewPager2>(R.id.mViewPager).currentItem)
            assertTrue(main.findViewById<LottieTabView>(R.id.mine).isChecked())
            waitFor("the user's profile", 50) { main.userViewModel.userProfile != null }
        } finally {
            AppSteps.logOut()
        }
    }

    @Test
    fun aLoginLinkWhileLoggedOutGoesToLoginFirst() {
        // With login=1 and no signed-in user, the dispatcher starts LoginActivity and passes the
        // link in its action extra.
        val login = open("istudy:///course/today?login=1")!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("istudy:///course/today?login=1", login.getStringExtra("action"))
    }

    @Test
    fun anUnknownPathShowsItsMessage() {
        // Reset so getTextOfLatestToast reads only this dispatch's toast.
        ShadowToast.reset()
        open("istudy:///no/such/page")
        assertEquals(app.getString(R.string.unknown_router), ShadowToast.getTextOfLatestToast())
    }

    /** A camera frame (NV21: its luminance plane first) holding [text] as a QR code. */
    private fun qrFrame(text: String, size: Int = 240): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val frame = ByteArray(size * size * 3 / 2) { 128.toByte() }
        for (y in 0 until size) for (x in 0 until size) frame[y * size + x] = if (matrix[x, y]) 0 else 255.toByte()
        return frame
    }

    /** What the scan screen hands back for [frame], as HomeFragment receives it. */
    private fun scan(home: HomeFragment, frame: ByteArray): Intent? {
        // A fresh capture screen for each scan; decodeFrame must return true and finish the
        // activity when it finds a code.
        val capture = Robolectric.buildActivity(IStudyCaptureActivity::class.java).setup().get()
        assertTrue(capture.decodeFrame(frame, 240, 240))
        assertTrue(capture.isFinishing)
        val result = shadowOf(capture).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        shadowOf(app).clearNextStartedActivities()
        // The result goes straight to HomeFragment with request code 100, the way the scan
        // screen's result would arrive.
        home.onActivityResult(100, Activity.RESULT_OK, result)
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aScannedLinkIsDispatchedAndOtherTextIsShown() {
        // Uses the MainActivity intent that the launch in started() left queued; nothing has
        // cleared it before this line.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

        // logged out, the scan button goes to login
        shadowOf(app).clearNextStartedActivities()
        home.requireView().findViewById<View>(R.id.mMainScannerImg).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // logged in, with the camera allowed, it opens the scan screen
        val account = AccountManager.currentAccount!!
        // anonymous 2 counts as signed in for the scan button; the finally block restores 1 so
        // later tests start anonymous.
        account.anonymous = 2
        try {
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
            home.requireView().findViewById<View>(R.id.mMainScannerImg).performClick()
            idle()
            // (the main screen may force the child profile open for this signed-in user first)
            val started = generateSequence { shadowOf(main).nextStartedActivityForResult }.map { it.intent.component?.className }
            assertTrue(IStudyCaptureActivity::class.java.name in started.toList())
        } finally {
            account.anonymous = 1
        }

        val capture = Robolectric.buildActivity(IStudyCaptureActivity::class.java).setup().get()
        // A blank frame of all 128 holds no code, so decodeFrame returns false and the screen
        // stays open.
        assertTrue(!capture.decodeFrame(ByteArray(240 * 240 * 3 / 2) { 128.toByte() }, 240, 240))
        assertTrue(!capture.isFinishing)

        val target = scan(home, qrFrame("istudy:///user/center"))!!
        assertEquals(MainActivity::class.java.name, target.component?.className)
        assertEquals(2, target.getIntExtra("_tab", -1))

        ShadowToast.reset()
        // Text that is not a link comes back as a toast showing the scanned text.
        scan(home, qrFrame("hello, iStudy"))
        assertEquals("hello, iStudy", ShadowToast.getTextOfLatestToast())
    }
}
