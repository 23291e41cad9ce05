/*
 * Robolectric tests that reach homework screens through SchemeActivity links: the teacher's
 * comment detail and the answer upload screen. Each test starts from a launched app, and open()
 * turns a link into the intent it started, which the test then builds into that activity. The
 * hand-in test drives the picture picker, typed text and a recording through to submission, then
 * reads back what StandIn stored to check the text, status, photo and sound addresses. It ends by
 * checking that a later upload on SubmitHomeworkVM leaves the earlier hand-in's result list
 * unchanged.
 */
package cn.seldatra.istudy.homework

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import app.homework.repo.model.HomeworkFile
import app.launch.AppSteps
import app.launch.StandIn
import app.launch.waitFor
import app.recorder.control.AudioRecorder
import app.upload.worker.UploadedFile
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SchemeActivity
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity
import cn.seldatra.istudy.homework.viewmodel.SubmitHomeworkVM
import cn.seldatra.istudy.homework.widget.CustomViewPager
import com.seldatra.android.imagepicker.activity.multi.MultiImagePickerActivity
import com.seldatra.android.widget.view.QToolbar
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
import java.net.URL
import java.time.Duration

/** Homework as its links reach it: the teacher's comment, the answer handed in. */
@RunWith(RobolectricTestRunner::class)
class HomeworkTest {
    /**
     * StandIn is started once for the whole class, before any test runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The app started from its launcher (consent given), with an anonymous account. */
    @Before
    fun started() {
        // The 1.5 s of main-looper time lets the launch steps' queued work finish before any link
        // is opened.
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    /** Opens [link] through SchemeActivity; returns what it started. */
    private fun open(link: String): Intent? {
        // Clearing first means nextStartedActivity returns only what this link started, or null if
        // it started nothing.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // SchemeActivity's start of the target screen only happens once the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aCommentLinkOpensThatCommentWithItsPhotosAndSound() {
        // With position=1 the title reads 2/2 over the pager's two pages.
        val intent = open("istudy:///homework/comment/info?hw_id=hw1&comment_id=cm1&position=1")!!
        assertEquals(CommmentDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(CommmentDetailActivity::class.java, intent).setup().get()
        val seconds = detail.findViewById<TextView>(R.id.mVoiceSecondTv)
        waitFor("the comment", 50) { seconds.text.isNotEmpty() }
        // The sound's length is shown as seconds followed by the ″ mark.
        assertEquals("12″", seconds.text.toString())
        val pager = detail.findViewById<CustomViewPager>(R.id.mViewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("2/2", detail.findViewById<QToolbar>(R.id.mTitle).title.toString())
        // the photo in place of the placeholder once loaded from the address the server gave
        waitFor("the photo", 50) { (0 until pager.childCount).any { (pager.getChildAt(it) as ImageView).drawable is BitmapDrawable } }

        // a comment without sound leaves its sound button out
        val other = Robolectric.buildActivity(CommmentDetailActivity::class.java,
            open("istudy:///homework/comment/info?hw_id=hw1&comment_id=cm2")!!).setup().get()
        // The sound button is hidden with INVISIBLE rather than GONE, so the test waits for
        // exactly that value.
        waitFor("the other comment", 50) { other.findViewById<View>(R.id.mVoiceAuditionBtn).visibility == View.INVISIBLE }

        // a homework the server does not know: the load failure's tip
        val missing = Robolectric.buildActivity(CommmentDetailActivity::class.java,
            open("istudy:///homework/comment/info?hw_id=none&comment_id=cm1")!!).setup().get()
        // hw_id=none is a homework the server does not have, so loading fails and the error view
        // replaces the content.
        waitFor("the error view", 50) { CommmentDetailActivity.getLoadManager(missing).customLoadingLayout.errorView!!.isShown }
    }

    /** The answer screen as the link /homework/upload opens it (its picture dialog shows first). */
    private fun uploadScreen(link: String): UploadHomeworkActivity {
        val intent = open(link)!!
        assertEquals(UploadHomeworkActivity::class.java.name, intent.component?.className)
        // The picture dialog opens with the screen, so each caller either dismisses it or uses its
        // album button.
        return Robolectric.buildActivity(UploadHomeworkActivity::class.java, intent).setup().get()
    }

    @Test
    fun anEmptyOrPartAnswerCannotBeHandedInAndTheTextStopsAtItsLimit() {
        // txt_size=20 sets the text limit checked below.
        val screen = uploadScreen("istudy:///homework/upload?hw_id=hw1&md_id=md1&txt_size=20")
        ShadowDialog.getLatestDialog().dismiss()
        val submit = screen.findViewById<View>(R.id.mSubmitBtn)
        assertFalse(submit.isEnabled)
        // the photo grid holds the add tile, which has a word on it
        val tile = screen.findViewById<RecyclerView>(R.id.mPictureRv).getChildAt(0) as ViewGroup
        // The add tile is found as the grid's first child, and the test only requires one visible,
        // non-empty TextView inside it.
        assertTrue((0 until tile.childCount).map { tile.getChildAt(it) }
            .any { it is TextView && it.visibility == View.VISIBLE && it.text.isNotEmpty() })
        val text = screen.findViewById<EditText>(R.id.mContentEd)
        text.setText("床前明月光，疑是地上霜。举头望明月，低头思故乡。")
        // The 24-character poem is cut to its first 20 characters, so the counter reads 20/20.
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头", text.text.toString())
        assertEquals("20/20", screen.findViewById<TextView>(R.id.mIndexTv).text.toString())
        // the photos and the recording this homework asks for are still missing
        assertFalse(submit.isEnabled)

        // a link without its module is refused with its message
        ShadowToast.reset()
        // A link without md_id starts nothing the test uses; only the param_error toast is
        // checked.
        open("istudy:///homework/upload?hw_id=hw1")
        assertEquals(app.getString(R.string.param_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAnswerWithTextAPhotoFromAFileAndARecordingIsUploadedAndHandedIn() {
        val screen = uploadScreen("istudy:///homework/upload?hw_id=hw1&md_id=md1")
        // the album entry of the picture dialog, storage allowed, then the device's picker
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.album_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pickerStart = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MultiImagePickerActivity::class.java.name, pickerStart.intent.component?.className)
        val picker = Robolectric.buildActivity(MultiImagePickerActivity::class.java, pickerStart.intent).setup().get()
        val photo = File(app.cacheDir, "answer.png")
        // A 1600 × 2700 bitmap is written as a PNG, a size large enough to be scaled down on
        // upload.
        photo.outputStream().use { Bitmap.createBitmap(1600, 2700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's own started activity is answered with the photo's file URI, and the
        // picker's resulting code and intent are then handed back to the upload screen as its
        // result.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(screen).receiveResult(pickerStart.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        screen.findViewById<EditText>(R.id.mContentEd).setText("床前明月光，疑是地上霜。")
        // the record dialog: the start sound, then the microphone; the host's recorder writes
        // nothing, so the file is put where the app records to
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen.findViewById<View>(R.id.mRecordCL).performClick()
        val record = ShadowDialog.getLatestDialog().findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView
        record.statusView!!.performClick()
        // Recording has begun once the status is 1 and AudioPlayer has no current task, that is,
        // the start sound has finished.
        waitFor("the recording", 50) { record.getRecordStatus() == 1 && AudioPlayer.taskQueue.current() == null }
        // This wait is wall-clock time, not looper time, so the recording lasts over 3 s before it
        // is stopped.
        Thread.sleep(3200)
        // The host's recorder writes nothing, so 4000 bytes are put in the recorder's temp
        // directory under the name it records to.
        File(AudioRecorder().tempDir, "recordVoice.aac").writeBytes(ByteArray(4000) { it.toByte() })
        record.statusView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        record.findViewById<View>(R.id.next_step_btn).performClick()
        // After the dialog's next step, the screen shows the recorded block, and only then is the
        // submit button enabled.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mRecordedCL).visibility)
        val submit = screen.findViewById<View>(R.id.mSubmitBtn)
        assertTrue(submit.isEnabled)
        submit.performClick()
        waitFor("the hand-in", 50) { screen.isFinishing }
        // StandIn's homework record for hw1 is read back as JSON text.
        val held = StandIn.call("GET", "/__standin/homework?hw_id=hw1", null)
        assertTrue(held, held.contains("\"hw_txt\":\"床前明月光，疑是地上霜。\"") && held.contains("\"status\":\"submitted\""))
        assertTrue(held, held.contains("\"img\":\"https://cdn.upload.example/"))
        // the photo went up scaled down by the sample size its bounds give (1600 × 2700 by 2)
        val sent = URL(Regex("\"img\":\"([^\"]+)\"").find(held)!!.groupValues[1]).readBytes()
        // Decoding with inJustDecodeBounds reads only the width and height, without allocating
        // pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(sent, 0, sent.size, bounds)
        // 1600 × 2700 with a sample size of 2 gives 800 × 1350.
        assertEquals(800 to 1350, bounds.outWidth to bounds.outHeight)
        assertTrue(held, Regex("\"hw_sound\":\"https://cdn.upload.example/[^\"]+\\.aac\"").containsMatchIn(held))

        // the photos' results stay with the hand-in while another upload runs
        val vm = ViewModelProvider(screen)[SubmitHomeworkVM::class.java]
        // uploadFailure holds a pair whose second value is the list of UploadedFile from the
        // hand-in; this object is kept for the check below.
        val handedIn = vm.uploadFailure.value!!
        val urls = (handedIn.second as List<*>).map { (it as UploadedFile).url }
        // A second upload of the same photo is started directly on the view model.
        vm.uploadFiles(listOf(HomeworkFile().apply { filePath = Uri.fromFile(photo).toString(); url = "img" }))
        // The wait compares by identity, so it ends once the LiveData holds a new pair.
        waitFor("the other upload", 50) { vm.uploadFailure.value !== handedIn }
        // The captured list must still carry the same urls after the second upload has published
        // its own result.
        assertEquals(urls, (handedIn.second as List<*>).map { (it as UploadedFile).url })
    }
}
