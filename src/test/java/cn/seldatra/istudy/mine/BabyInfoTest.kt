/*
 * Covers the child profile screen. A user signed in by SMS without a kid is forced onto it at the
 * next main-screen start, where the form validates and saves the kid. Leaving it without a kid
 * signs the user out, and an avatar picked from a file is uploaded and saved. Consent is given
 * before each test, and AppSteps.logOut runs after it. Started screens are found by draining the
 * app's or an activity's started-activity queue, which drops unrelated intents on the way. Results
 * are checked against StandIn's records and against screens built afterwards.
 */
package cn.seldatra.istudy.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import app.account.AccountManager
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.data.Resource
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
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.imagepicker.activity.multi.MultiImagePickerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The child profile (/mine/edit/babyInfo): forced open for a user without a kid, the form, the avatar upload. */
@RunWith(RobolectricTestRunner::class)
class BabyInfoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun consentGiven() = AppSteps.consentGiven(app)

    @After
    fun logOut() = AppSteps.logOut()

    private fun startMain() = AppSteps.startMain(app)

    private fun smsLogin(main: MainActivity) = AppSteps.smsLogin(app, main)

    /** the next started screen of [cls], skipping others */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitFor("${cls.simpleName} to start", 50) {
            // Within one check, the loop drains the queue until an intent of cls turns up or the
            // queue is empty, where break ends it on null. Intents of other classes are discarded,
            // and a found intent stops the loop.
            while (found == null) found = (shadowOf(app).nextStartedActivity ?: break).takeIf { it.component?.className == cls.name }
            found != null
        }
        return found!!
    }

    /** What [activity] started for a result that [wanted] picks, past the profile a login forces open meanwhile. */
    private fun startedForResult(activity: Activity, wanted: (Intent) -> Boolean) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { wanted(it.intent) }

    private fun openProfile(intent: Intent): EditBabyInfoActivity {
        val edit = Robolectric.buildActivity(EditBabyInfoActivity::class.java, intent).setup().get()
        // Returns the screen only after the kid load reports Resource.Status.SUCCESS.
        waitFor("the kid load", 50) { edit.kidVM.kidInfoResult.value?.status == Resource.Status.SUCCESS }
        return edit
    }

    private fun fillForm(edit: EditBabyInfoActivity, name: String, year: Int, boy: Boolean) {
        edit.findViewById<EditText>(R.id.mNickNameEditorView).setText(name)
        edit.findViewById<View>(R.id.mBirthdayBtn).performClick()
        // The date dialog's DatePicker is the first child of R.id.timepicker. Its month is
        // zero-based, so updateDate(year, 4, 1) picks 1 May and the birthday field reads, for
        // 2019, 2019-05-01.
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.findViewById<ViewGroup>(R.id.timepicker).getChildAt(0) as DatePicker).updateDate(year, 4, 1)
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        // The gender is set with the boy or girl button after the date dialog is confirmed.
        edit.findViewById<View>(if (boy) R.id.mBoyBtn else R.id.mGirlBtn).performClick()
    }

    @Test
    fun withoutAKidTheProfileIsForcedOpenRefusesAnEmptyNameAndSavesTheKid() {
        smsLogin(startMain())
        // the next start of the main screen finds no kid for the signed-in user
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The second MainActivity start must lead to the profile with force set to true; started()
        // drops anything else started in between.
        val intent = started(EditBabyInfoActivity::class.java)
        assertTrue(intent.getBooleanExtra("force", false))
        val edit = openProfile(intent)

        edit.findViewById<View>(R.id.mSaveBtn).performClick()
        // An empty name is refused with its tip and the screen stays open.
        assertEquals(app.getString(R.string.min_tip_nick_name_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        edit.findViewById<EditText>(R.id.mNickNameEditorView).setText("小明!")
        edit.findViewById<View>(R.id.mSaveBtn).performClick()
        // A name with a punctuation sign (小明!) gets the format tip instead.
        assertEquals(app.getString(R.string.min_tip_nick_name_format), ShadowToast.getTextOfLatestToast())

        fillForm(edit, "小明", 2019, boy = true)
        assertEquals("2019-05-01", edit.findViewById<EditText>(R.id.mBirthdayBtn).text.toString())
        edit.findViewById<View>(R.id.mSaveBtn).performClick()
        waitFor("the save", 50) { edit.isFinishing }
        assertEquals(app.getString(R.string.min_create_baby_success), ShadowToast.getTextOfLatestToast())

        // the profile opened again shows the kid the stand-in now returns
        val again = openProfile(Intent(app, EditBabyInfoActivity::class.java))
        // A fresh profile screen shows a kid id and the saved birthday and gender, so the save
        // reached StandIn.
        assertTrue(!again.kidId.isNullOrEmpty())
        assertEquals("2019-05-01", again.findViewById<EditText>(R.id.mBirthdayBtn).text.toString())
        assertTrue(again.findViewById<RadioButton>(R.id.mBoyBtn).isChecked)
    }

    @Test
    fun leavingTheForcedProfileWithoutAKidSignsOut() {
        smsLogin(startMain())
        val user = AccountManager.currentAccount!!.userId
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val edit = openProfile(started(EditBabyInfoActivity::class.java))
        // Backing out of the forced profile without a kid logs out. The account becomes anonymous
        // (1) under a new userId.
        edit.onBackPressed()
        waitFor("the logout", 50) { edit.isFinishing && AccountManager.currentAccount?.anonymous == 1 }
        assertTrue(AccountManager.currentAccount!!.userId != user)
    }

    @Test
    fun anAvatarPickedFromAFileIsUploadedAndSavedToTheUser() {
        val main = startMain()
        smsLogin(main)
        // Child 2 of the bottom tab layout is the third tab; its page is ready once min_user_baby
        // exists.
        main.findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).getChildAt(2).performClick()
        waitFor("the mine tab", 50) { main.findViewById<View?>(R.id.min_user_baby) != null }
        main.findViewById<View>(R.id.min_user_baby).performClick()
        val edit = openProfile(started(EditBabyInfoActivity::class.java))

        // the album entry of the picture dialog, storage allowed, then the device's picker
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        edit.findViewById<View>(R.id.mUpdateAvatarBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.album_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The profile may have started other activities for a result; the picker's start is picked
        // by its class name.
        val pickerStart = startedForResult(edit) { it.component?.className == MultiImagePickerActivity::class.java.name }
        val picker = Robolectric.buildActivity(MultiImagePickerActivity::class.java, pickerStart.intent).setup().get()
        val photo = File(app.cacheDir, "photo.png")
        // A red 64×64 PNG, so the checks below can test the avatar's width and its centre pixel.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's own request is the ACTION_GET_CONTENT one. Answering it with the file's Uri
        // finishes the picker, which is asserted before its result is forwarded to the profile.
        shadowOf(picker).receiveResult(startedForResult(picker) { it.action == Intent.ACTION_GET_CONTENT }.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(picker.isFinishing)
        shadowOf(edit).receiveResult(pickerStart.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // kidVM.babyName holds the picked file's path once the result arrives.
        assertEquals(photo.path, edit.kidVM.babyName)
        // the avatar button shows the picked picture
        waitFor("the avatar picture", 50) { (edit.findViewById<ImageView>(R.id.mUpdateAvatarBtn).drawable as? BitmapDrawable)?.bitmap?.width == 64 }

        fillForm(edit, "小红", 2020, boy = false)
        edit.findViewById<View>(R.id.mSaveBtn).performClick()
        waitFor("the upload and save", 50) { edit.isFinishing }
        val avatar = AccountManager.currentAccount!!.avatar!!
        // The saved avatar is a URL under the upload host, and its last path segment must appear
        // in StandIn's uploads.
        assertTrue(avatar, avatar.startsWith("https://cdn.upload.example/"))
        assertTrue(StandIn.call("GET", "/__standin/uploads", null).contains(avatar.substringAfterLast('/')))
        // The same URL must appear as avatar_url in StandIn's accounts. After that, the mine tab's
        // picture passes only when its centre pixel, (32, 32) of the 64-pixel image, is red.
        assertTrue(StandIn.call("GET", "/__standin/accounts", null).contains("\"avatar_url\":\"$avatar\""))
        // the mine tab of the same main screen loads the user again and draws the red picture
        waitFor("the new avatar on the mine tab", 50) {
            (main.findViewById<ImageView>(R.id.min_user_avatar).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) == Color.RED } == true
        }
    }
}
