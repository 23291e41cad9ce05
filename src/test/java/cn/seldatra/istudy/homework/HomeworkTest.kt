package cn.seldatra.istudy.homework

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.AccountManager
import app.cache.PrefsStore
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SchemeActivity
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import cn.seldatra.istudy.homework.widget.CustomViewPager
import com.seldatra.android.widget.view.QToolbar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Homework (J16a, J16b) as its links reach it: the teacher's comment, the answer handed in. */
@RunWith(RobolectricTestRunner::class)
class HomeworkTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The app started from its launcher (consent given), with an anonymous account. */
    @Before
    fun started() {
        // ARouter keeps the context of the first test's app for navigation() without one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        waitFor("the account", 50) { AccountManager.currentAccount != null && AccountManager.userToken.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    /** Opens [link] through SchemeActivity; returns what it started. */
    private fun open(link: String): Intent {
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aCommentLinkOpensThatCommentWithItsPhotosAndSound() {
        val intent = open("istudy:///homework/comment/info?hw_id=hw1&comment_id=cm1&position=1")
        assertEquals(CommmentDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(CommmentDetailActivity::class.java, intent).setup().get()
        val seconds = detail.findViewById<TextView>(R.id.mVoiceSecondTv)
        waitFor("the comment", 50) { seconds.text.isNotEmpty() }
        assertEquals("12″", seconds.text.toString())
        assertEquals(2, detail.findViewById<CustomViewPager>(R.id.mViewPager).adapter!!.count)
        assertEquals("2/2", detail.findViewById<QToolbar>(R.id.mTitle).title.toString())

        // a comment without sound leaves its sound button out
        val other = Robolectric.buildActivity(CommmentDetailActivity::class.java,
            open("istudy:///homework/comment/info?hw_id=hw1&comment_id=cm2")).setup().get()
        waitFor("the other comment", 50) { other.findViewById<View>(R.id.mVoiceAuditionBtn).visibility == View.INVISIBLE }
    }
}
