/*
 * Drives the main screen through a real launch: each test stores consent, lets the splash route on
 * after 1.5 s of looper time, and builds the MainActivity it started. Robolectric does not launch
 * started activities, so each one is read from the started-intent queue and built by the test. One
 * shared StandIn serves versions, home cards and ads, and each test reconfigures it through its
 * control calls. Tests that change the version post the app's own 16 back in finally, so later
 * tests see no upgrade. Background requests are awaited with waitFor, while idle() only moves the
 * looper.
 */
package cn.seldatra.istudy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import app.upgrade.AppUpdater
import cn.seldatra.istudy.mine.ui.UserCenterFragment
import cn.seldatra.istudy.ui.HomeFragment
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import cn.seldatra.istudy.ui.widget.LottieTabView
import com.evmeria.android.upgrade.UpgradeActivity
import com.seldatra.android.ad.view.ADBannerView
import com.seldatra.android.widget.loading.CustomLoadingLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File
import java.time.Duration

/** The main shell as the user reaches it: launcher, consent stored, splash, then /app/main. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    /**
     * StandIn starts once for the whole class, so whatever one test posts to it stays until
     * another post changes it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun consentGiven() {
        FeatureFlags.enabled = false
        // Stores the consent flag that SplashActivityTest sees set after agreeing, so the splash
        // skips the consent dialog.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        // the updater keeps the cache dir of the app that made it; each test has its own app
        AppUpdater.instance = null
    }

    /**
     * Moves the main looper's clock 50 ms and runs what falls due; unlike waitFor, it never waits
     * for other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))


    /**
     * Launches as the launcher does; 1500 ms of looper time covers the splash delay before it
     * routes on. nextStartedActivity removes the intent it returns, so later reads see only newer
     * starts.
     */
    private fun startMain(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The upgrade prompt the main screen opens when the server offers [version]. */
    private fun upgradePrompt(version: String): UpgradeActivity {
        StandIn.call("POST", "/__standin/version", version)
        startMain()
        var prompt: Intent? = null
        // Because nextStartedActivity removes what it returns, the elvis keeps the first intent
        // found; without it, the next poll would overwrite it with null.
        waitFor("the upgrade prompt", 50) { prompt = prompt ?: shadowOf(app).nextStartedActivity; prompt != null }
        assertEquals(UpgradeActivity::class.java.name, prompt!!.component?.className)
        return Robolectric.buildActivity(UpgradeActivity::class.java, prompt).setup().get()
    }

    @Test
    fun mainOpensWithThreeTabsAndTheTabsMoveThePager() {
        val main = startMain()
        idle()
        val pager = main.findViewById<ViewPager2>(R.id.mViewPager)
        val tabs = main.findViewById<CustomBottomTabLayout>(R.id.mBottomTabView)
        // Three pager pages and three tab children; the clicks below check that tab child i
        // selects pager item i.
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, tabs.childCount)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment })

        // Clicking child 2 must move the pager to item 2 and create UserCenterFragment. The next
        // click then checks child 1 and unchecks child 2.
        tabs.getChildAt(2).performClick()
        idle()
        assertEquals(2, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is UserCenterFragment })
        tabs.getChildAt(1).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue((tabs.getChildAt(1) as LottieTabView).isChecked)
        assertFalse((tabs.getChildAt(2) as LottieTabView).isChecked)

        // another screen asks for a tab by broadcast, with the position as "tab_position"
        LocalBroadcastManager.getInstance(main)
            .sendBroadcast(Intent("action_change_tab_position").putExtra("tab_position", 2))
        // LocalBroadcastManager delivers through a main-thread handler, so the receiver runs only
        // once the looper is idled.
        idle()
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun aNewerVersionBringsTheUpgradeDialogWhoseDownloadEndsInTheInstallPrompt() {
        // The finally block posts the app's own code 16 back, because the StandIn version outlives
        // this test.
        try {
            // the version the app has: the check runs and shows nothing
            StandIn.call("POST", "/__standin/version", "version_code=16&version_name=1.6.0")
            startMain()
            // Waits until the updater's state reads 1 before asserting that nothing was started;
            // asserting earlier could pass before the check had run.
            waitFor("the version check", 50) { AppUpdater.getInstance().state == 1 }
            assertNull(shadowOf(app).nextStartedActivity)

            // Code 17 is above the app's 16, so the prompt opens; its version text is the
            // min_version_name format filled with 1.7.0.
            val dialog = upgradePrompt("version_code=17&version_name=1.7.0&pkg_size=1.5M")
            assertEquals(app.getString(R.string.min_version_name, "1.7.0"),
                dialog.findViewById<TextView>(R.id.idd_upg_txt_version).text.toString())

            dialog.findViewById<View>(R.id.idd_upg_btn_upgrade).performClick()
            var install: Intent? = null
            waitFor("the install prompt", 50) { install = install ?: shadowOf(app).nextStartedActivity; install != null }
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // The file name joins version name and code: 1.7.0 and 17 give v-1.7.0.17.apk. The
            // asserted length, 1572864, is 1.5 × 1024 × 1024, the 1.5M pkg_size posted above.
            val apk = File(AppUpdater.getInstance().config.cacheDir, "v-1.7.0.17.apk")
            assertEquals(1572864L, apk.length())
        } finally {
            StandIn.call("POST", "/__standin/version", "version_code=16&version_name=1.6.0")
        }
    }

    @Test
    fun withoutAVersionCodeASuffixedNewerNameIsOfferedAndAnOlderMajorIsNot() {
        try {
            // version_code 0: the check compares the names, 1.6.1-beta against the app's 1.6.0
            val dialog = upgradePrompt("version_code=0&version_name=1.6.1-beta")
            // The name is shown with a V prefix and its -beta suffix kept.
            assertEquals("V1.6.1-beta", dialog.findViewById<TextView>(R.id.idd_upg_txt_version).text.toString())
            dialog.findViewById<View>(R.id.idd_upg_btn_close).performClick()

            // 0.6.5 is older than 1.6.0 though its minor and patch look newer: nothing is offered
            StandIn.call("POST", "/__standin/version", "version_code=0&version_name=0.6.5")
            // A fresh launch runs the check against 0.6.5; state 1 is awaited as in the
            // equal-version test, then no prompt may have started.
            startMain()
            waitFor("the version check", 50) { AppUpdater.getInstance().state == 1 }
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            StandIn.call("POST", "/__standin/version", "version_code=16&version_name=1.6.0")
        }
    }

    @Test
    fun aForcedUpdateWhoseDownloadFailsOffersTheUpgradeButtonAgain() {
        try {
            val dialog = upgradePrompt("version_code=17&version_name=1.7.0&pkg_size=1.5M&is_forced=true")
            val upgrade = dialog.findViewById<View>(R.id.idd_upg_btn_upgrade)
            // With is_forced set, the close button is not shown at all.
            assertFalse(dialog.findViewById<View>(R.id.idd_upg_btn_close).isShown)

            // the server no longer has the package the prompt points at: the download fails (404)
            StandIn.call("POST", "/__standin/version", "version_code=18&version_name=1.8.0&is_forced=true")
            upgrade.performClick()
            waitFor("the download error", 50) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.idd_upgrade_err_download) }
            // close stays hidden and back is ignored: the user can only tap upgrade again
            assertTrue(upgrade.isShown)
            // The button is enabled as well as shown, so a retry is possible right after the
            // failure.
            assertTrue(upgrade.isEnabled)
        } finally {
            StandIn.call("POST", "/__standin/version", "version_code=16&version_name=1.6.0")
        }
    }

    @Test
    fun theHomeFeedShowsTheCardsTheServerHolds() {
        // a card without a type: the server answers an error, and the failed load offers a retry
        StandIn.call("POST", "/__standin/homepage", """{"cards":[{}]}""")
        val main = startMain()
        val list = main.findViewById<RecyclerView>(R.id.mContentRv)
        // The RecyclerView sits directly in a CustomLoadingLayout, whose errorView holds the retry
        // button.
        val tips = list.parent as CustomLoadingLayout
        waitFor("the error", 50) { tips.errorView!!.isShown }
        val retry = tips.errorView!!.findViewById<View>(R.id.tipslayout_error_btn)
        assertTrue(retry.isShown)

        StandIn.call("POST", "/__standin/homepage", """{"cards":[
            {"type":"header","data":{"title":"本周推荐"}},
            {"type":"course","data":{"course_id":"c2001","title":"绘本精读","price":"9.9","original_price":"99","action_url":"istudy:///open/web?url=a"}},
            {"type":"course","data":{"title":"没有编号的课"}},
            {"type":"course","data":{"course_id":"c2002","title":"口语启蒙","desc":"每天一句"}}]}""")
        retry.performClick()
        // the ad row and the guide come first, the footer last; a course without an id is dropped
        waitFor("the feed", 50) { list.adapter?.itemCount == 6 }
        // The 6 awaited rows are the 3 kept cards plus 3 fixed rows. Each position is scrolled to
        // and idled first, because a view holder exists only for a bound row; rows with neither
        // title view give null.
        val texts = (0 until 6).map { position ->
            list.scrollToPosition(position)
            idle()
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            (row.findViewById<TextView?>(R.id.section_title) ?: row.findViewById<TextView?>(R.id.lesson_title))?.text?.toString()
        }
        assertEquals(listOf(null, null, "本周推荐", "绘本精读", "口语启蒙", null), texts)
        // A successful load hides the error view again.
        assertFalse(tips.errorView!!.isShown)

        // a course card opens its action
        list.scrollToPosition(3)
        idle()
        // Position 3 is the first course card; its click starts an intent whose data is the card's
        // action_url with a c parameter appended.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        assertEquals("istudy:///open/web?url=a&c=1001", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theBannerShowsTheAdsOfItsPositionAndHidesWhenThereAreNone() {
        // StandIn serves these two ads for study_homepage, and the banner's pager is expected to
        // hold both.
        StandIn.call("POST", "/__standin/ads", """{"position":"study_homepage","ads":[
            {"ad_id":501,"rule_id":"r5","image":"https://h5.lessons.example/img/a.png","target_url":"https://h5.example/a","starttime":"2024-01-01 00:00:00","endtime":"2099-01-01 00:00:00"},
            {"ad_id":502,"rule_id":"r5","image":"https://h5.lessons.example/img/b.png","target_url":"https://h5.example/b","starttime":"2024-01-01 00:00:00","endtime":"2099-01-01 00:00:00"}]}""")
        var main = startMain()
        waitFor("the ads", 50) { banner(main)?.bannerPager?.data?.size == 2 }
        assertEquals(View.VISIBLE, banner(main)!!.visibility)
        // The numeric ad_id values come back as string ids, in the order posted.
        assertEquals(listOf("501", "502"), banner(main)!!.bannerPager!!.data.map { it.id })

        // With no ads, a newly started main screen hides the banner entirely: GONE, not merely
        // INVISIBLE.
        StandIn.call("POST", "/__standin/ads", """{"position":"study_homepage","ads":[]}""")
        main = startMain()
        waitFor("the banner to hide", 50) { banner(main)?.visibility == View.GONE }
    }

    private fun banner(main: MainActivity): ADBannerView? = main.findViewById(R.id.view_slider)
}
