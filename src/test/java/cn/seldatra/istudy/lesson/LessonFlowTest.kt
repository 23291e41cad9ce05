package cn.seldatra.istudy.lesson

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.AccountManager
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.course.PartFlowManager
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.views
import app.launch.waitFor
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.widget.TxtChoiceView
import cn.seldatra.istudy.part.ui.PartCoverActivity
import cn.seldatra.istudy.part.ui.PartReadActivity
import cn.seldatra.istudy.part.ui.PartReportActivity
import cn.seldatra.istudy.part.ui.PartVideoActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.widget.view.QToolbar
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The lesson page and its part flow on the stand-in's lessons. */
@RunWith(RobolectricTestRunner::class)
class LessonFlowTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Consent given, the launcher has made the (anonymous) account. */
    @Before
    fun launched() {
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        PartFlowManager.reset()
    }

    /** The next activity the app started, of [type], created and shown. */
    private fun <T : Activity> next(type: Class<T>): T = Robolectric.buildActivity(type, started(type)).setup().get()

    /** The intent the app started [type] with. */
    private fun <T : Activity> started(type: Class<T>): Intent {
        var intent: Intent? = null
        waitFor("${type.simpleName} started", 50) {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return intent!!
    }

    private fun lesson(id: String): LessonActivity {
        ARouter.getInstance().build("/cos/lesson/enter").withString("lesson_id", id).withString("refer", "start_study").navigation()
        val lesson = next(LessonActivity::class.java)
        waitFor("the lesson's parts", 50) { lesson.lessonAdapter().itemCount > 0 }
        return lesson
    }

    private fun rows(lesson: LessonActivity): List<View> {
        val rv = lesson.findViewById<RecyclerView>(R.id.lesson_list)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun aLessonOpensWithItsPartsAndTheReportWaitsForThemAll() {
        val lesson = lesson("L103")
        assertEquals("第3课", text(lesson.window.decorView, R.id.mLessonIndexLabel))
        assertEquals("静夜思", text(lesson.window.decorView, R.id.mLessonNameLabel))
        assertEquals(listOf("读一读", "看一看", "练一练"), rows(lesson).map { text(it, R.id.part_name) })
        lesson.findViewById<View>(R.id.lesson_report).performClick()
        assertEquals(app.getString(R.string.cos_all_finished_alert), ShadowToast.getTextOfLatestToast())

        // a part starts the flow at its cover: the part, its image, copyright and skip from the server
        rows(lesson)[0].performClick()
        val cover = next(PartCoverActivity::class.java)
        assertEquals("m1031", cover.part!!.partId)
        waitFor("the cover", 50) { cover.findViewById<View>(R.id.btn_skip).visibility == View.VISIBLE }
        assertEquals("插图 © 示例出版社", text(cover.window.decorView, R.id.txt_copyright))
    }

    @Test
    fun aLessonTheServerDoesNotKnowShowsTheErrorViewNotLoading() {
        ARouter.getInstance().build("/cos/lesson/enter").withString("lesson_id", "L999").navigation()
        val lesson = next(LessonActivity::class.java)
        val layout = lesson.stateView().customLoadingLayout
        waitFor("the error view", 50) { layout.errorView?.visibility == View.VISIBLE }
        assertTrue(layout.loadingView?.visibility != View.VISIBLE)
    }

    @Test
    fun theReportShowsTheStarsTheServerGaveTheAnswersAndTheLessonShowsThePartDone() {
        // one of the two answers right: 3 * 1/2 rounds to 2 stars
        ARouter.getInstance().build("/cos/part/report").withInt("part_type", 30)
            .withString("answer_json", """{"md_id":"m1033","ans_list":[{"part_id":"q1","value":"1"},{"part_id":"q2","value":"2"}]}""")
            .navigation()
        val report = next(PartReportActivity::class.java)
        waitFor("the stars", 50) { report.findViewById<View>(R.id.rpt_stars).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, false), listOf(R.id.rpt_star_1, R.id.rpt_star_2, R.id.rpt_star_3)
            .map { report.findViewById<View>(it).isSelected })
        // an earned star is drawn unlike the one not earned
        val colours = listOf(R.id.rpt_star_1, R.id.rpt_star_2, R.id.rpt_star_3)
            .map { (report.findViewById<ImageView>(it).drawable.current as GradientDrawable).color!!.defaultColor }
        assertTrue(colours.toString(), colours[0] == colours[1] && colours[1] != colours[2])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.cos_part_report_next_timer, 4), text(report.window.decorView, R.id.rpt_timer))

        val lesson = lesson("L103")
        assertEquals(app.getString(R.string.cos_part_done, 2), text(rows(lesson)[2], R.id.part_state))
    }

    /** Part [row] of lesson L103 started at its cover, and the cover skipped once it offers that. */
    private fun skipCover(row: Int): PartCoverActivity {
        rows(lesson("L103"))[row].performClick()
        val cover = next(PartCoverActivity::class.java)
        waitFor("the cover", 50) { cover.findViewById<View>(R.id.btn_skip).visibility == View.VISIBLE }
        cover.findViewById<View>(R.id.btn_skip).performClick()
        return cover
    }

    @Test
    fun aReadPartGoesFromCoverToItsPagesToTheServersMarkThenTheFlowMovesToTheNextPart() {
        val cover = skipCover(0)
        assertTrue(cover.isFinishing)

        // the pages of the part, its text read along; pulled on past the last page the part is done
        val read = next(PartReadActivity::class.java)
        val pager = read.findViewById<ViewPager2>(R.id.mViewPager2)
        assertEquals(2, pager.adapter!!.itemCount)
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("2/2", read.findViewById<QToolbar>(R.id.mQToolbar).title.toString())
        val callbacks = ViewPager2::class.java.getDeclaredField("mExternalPageChangeCallbacks")
            .apply { isAccessible = true }.get(pager) as ViewPager2.OnPageChangeCallback
        callbacks.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_DRAGGING)
        callbacks.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
        assertTrue(read.isFinishing)

        // the report: this part asks nothing, so the server gives all 3 stars
        val report = next(PartReportActivity::class.java)
        waitFor("the stars", 50) { report.findViewById<View>(R.id.rpt_stars).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.cos_part_report_stars, 3), text(report.window.decorView, R.id.rpt_mark))
        report.findViewById<View>(R.id.rpt_next).performClick()
        assertEquals("m1032", next(PartCoverActivity::class.java).part!!.partId)
    }

    /** [video]'s player reports the end of the video (it decodes nothing here). */
    private fun videoEnds(video: PartVideoActivity) {
        val impl = SimpleExoPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(video.player!!)
        val set = impl.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(impl)
        val holders = set.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(set) as Collection<*>
        holders.map { it!!.javaClass.getField("listener").apply { isAccessible = true }.get(it) as Player.Listener }
            .first { it.javaClass.name.startsWith("com.seldatra.android.vplayer.exo.ui.VideoActivity") }
            .onPlayerStateChanged(true, Player.STATE_ENDED)
    }

    @Test
    fun aVideoPartAsksItsQuestionAtItsTimeAndItsEndGoesOnToTheReport() {
        skipCover(1)

        // the HD video plays with its question bubble at 3 s on the time bar
        val video = next(PartVideoActivity::class.java)
        assertEquals("高清", video.qualityView.text.toString())
        assertEquals(listOf(3000L), video.getBubbles().map { it.positionMs })
        // back asks first; "later" closes the dialog and the video plays on
        video.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!video.isFinishing && video.player!!.playWhenReady)
        val player = video.player!!
        player.seekTo(3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(!player.playWhenReady)
        assertTrue(video.supportFragmentManager.findFragmentByTag(video.videoExamKey) != null)

        // the player reports the end of the video (it decodes nothing here): on to the report
        videoEnds(video)
        assertTrue(video.isFinishing)
        val report = next(PartReportActivity::class.java)
        waitFor("the stars", 50) { report.findViewById<View>(R.id.rpt_stars).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.cos_part_report_stars, 0), text(report.window.decorView, R.id.rpt_mark))
    }

    @Test
    fun aVideoPartRecreatedBeforeItsVideosArriveComesBackAndPlaysThem() {
        skipCover(1)
        val intent = started(PartVideoActivity::class.java)

        // recreated (e.g. rotated) while only created: its videos reach it once it shows, so none are saved
        val first = Robolectric.buildActivity(PartVideoActivity::class.java, intent).create()
        assertEquals(null, first.get().videos)
        val saved = Bundle().also { first.saveInstanceState(it) }
        first.destroy()

        val shown = Robolectric.buildActivity(PartVideoActivity::class.java, intent).setup(saved)
        val video = shown.get()
        assertTrue(video.videos!!.isNotEmpty())
        assertEquals("高清", video.qualityView.text.toString())
        assertEquals(listOf(3000L), video.getBubbles().map { it.positionMs })
        // recreated once shown, its view model kept: the bubble is there once
        assertEquals(listOf(3000L), shown.recreate().get().getBubbles().map { it.positionMs })
    }

    @Test
    fun aVideoPartsQuestionAnsweredRightIsMarkedInItsReport() {
        skipCover(1)
        val video = next(PartVideoActivity::class.java)
        // the screen is in landscape as its manifest entry asks (the host does not apply that itself)
        video.requestedOrientation = video.packageManager.getActivityInfo(video.componentName, 0).screenOrientation
        video.player!!.seekTo(3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // the question at 3 s answered right ("故乡"), then the video ends: the report has the answer
        val exam = video.supportFragmentManager.findFragmentByTag(video.videoExamKey)!!
        views(exam.requireView(), TxtChoiceView::class.java).first { it.content == "故乡" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        videoEnds(video)
        val report = next(PartReportActivity::class.java)
        assertEquals("""{"md_id":"m1032","ans_list":[{"part_id":"v1","value":"1"}]}""", report.answerJson)
        waitFor("the stars", 50) { report.findViewById<View>(R.id.rpt_stars).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.cos_part_report_stars, 3), text(report.window.decorView, R.id.rpt_mark))
    }
}
