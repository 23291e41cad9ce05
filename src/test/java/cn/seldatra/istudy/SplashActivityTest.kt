/*
 * Launches SplashActivity the way the launcher does, with preferences cleared so that each test
 * starts as a fresh install. Agreeing in the consent dialog stores key_privacy_agreement and
 * routes to MainActivity after 1.5 s, while refusing finishes without storing it. A low-storage
 * warning replaces the launch entirely. Started activities are read from Robolectric's queue,
 * since nothing is really started.
 */
package cn.seldatra.istudy

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.cache.StoragePaths
import app.launch.LaunchApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() {
        FeatureFlags.enabled = false
        // Clearing every preference removes any stored consent, so the consent dialog shows on
        // launch.
        PrefsStore.getDefault().prefs.edit().clear().commit()
        LaunchApp.deviceStorage()
    }

    private fun launch(): SplashActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstStartAsksConsentAndAgreeGoesOnToMain() {
        val activity = launch()
        val dialog = latestAlert()
        assertTrue(dialog.isShowing)
        // The consent text is the first child of the dialog's custom frame, and its two
        // ClickableSpans are the policy links.
        val text = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as TextView
        val links = (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)
        assertEquals(2, links.size)

        // 《隐私政策》 opens the privacy page in a browser
        links.first { (text.text as Spanned).getSpanStart(it) == text.text.indexOf("《隐私政策》") }.onClick(text)
        val viewIntent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewIntent.action)
        assertEquals(app.getString(R.string.mine_user_privacy_url), viewIntent.dataString)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the click posted to the main looper before the stored flag and splashDone are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PrefsStore.getDefault().getBoolean("key_privacy_agreement", false))
        assertTrue(SplashActivity.splashDone)

        // after 1.5 s the splash routes to /app/main: MainActivity starts
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // it leaves once the main screen has arrived
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingConsentLeavesTheApp() {
        val activity = launch()
        // The neutral button is refusal; the consent key must stay unset, so the next launch shows
        // the dialog again.
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(PrefsStore.getDefault().getBoolean("key_privacy_agreement", false))
    }

    @Test
    fun tooLittleStorageWarnsInsteadOfStarting() {
        // Consent is stored first, so the storage check decides what shows, not the consent
        // dialog.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        // Registers the external path as a volume of 1000 blocks with only 100 free and available,
        // too little for the launch to go on.
        ShadowStatFs.registerStats(StoragePaths.externalPath, 1000, 100, 100)
        val activity = launch()
        val dialog = latestAlert()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.not_enough_space),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Two seconds is past the 1.5 s route delay, so a started MainActivity would already be
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)

        // The negative button finishes the splash instead of letting it continue.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
