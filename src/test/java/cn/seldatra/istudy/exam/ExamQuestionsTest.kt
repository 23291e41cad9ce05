package cn.seldatra.istudy.exam

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.course.Part
import app.course.PartFlowManager
import cn.seldatra.istudy.lesson.LessonActivity
import cn.seldatra.istudy.part.ui.PartCoverActivity
import cn.seldatra.istudy.part.ui.PartExamActivity
import cn.seldatra.istudy.part.ui.PartReportActivity
import com.alibaba.android.arouter.launcher.ARouter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.audio.AudioPlayer
import app.exam.paper.PaperHolder
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.views
import app.launch.waitFor
import app.part.model.ExamResultConverter
import app.recorder.control.AudioRecorder
import cn.seldatra.istudy.cos.repo.api.result.ExamResult
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.base.AnimFragment
import cn.seldatra.istudy.exam.ui.choice.AnalysisDialogFragment
import cn.seldatra.istudy.exam.ui.choice.ExamMaterialInfoDialogFragment
import cn.seldatra.istudy.exam.ui.choice.MaterialInfoGuideDialogFragment
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment
import cn.seldatra.istudy.exam.ui.vm.AnimViewModel
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide
import cn.seldatra.istudy.exam.widget.ThinkChoiceView
import cn.seldatra.istudy.exam.widget.TxtChoiceView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.gson.Gson
import com.seldatra.android.widget.view.QToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** Questions inside a part: ExamFragment on the part flow's exam screen (PartExamActivity). */
@RunWith(RobolectricTestRunner::class)
class ExamQuestionsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    /** The app started from its launcher, privacy consent given long ago. */
    @Before
    fun appStarted() {
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        PartFlowManager.reset()
        // every sound plays for 300 ms on the host's media player
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The part's exam as the server sends it, made into the paper the part flow holds. */
    private fun paper(details: String, materials: String = "") {
        val exam = Gson().fromJson("""{"exam_id":"e1","materials":[$materials],"details":[$details]}""", ExamResult::class.java)
        PaperHolder.paper = ExamResultConverter.toPaper(exam, exam.details!!.size)
    }

    private fun choice(id: String, stem: String, explain: String = "", material: String = "0") =
        """{"part_id":"$id","qm_id":"$material","question_type":"choice","answer_type":"text","question":{"detail":"$stem"},
            "answer":[{"value":"2","index":1,"is_correct":true},{"value":"3","index":2},{"value":"4","index":3}],
            "explain":{"detail":"$explain"}}"""

    /** The next activity the app started, of [type], created and shown. */
    private fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} started", 50) {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The exam screen as the part flow starts it (PartExamActivity.start) for the part whose paper is held. */
    private fun startExam(): FragmentActivity {
        val intent = Intent(app, PartExamActivity::class.java).putExtra("part", Part("c1", "l1", "m1", false, 0))
        return Robolectric.buildActivity(PartExamActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun toolbar(activity: FragmentActivity) = exam(activity).requireView().findViewById<QToolbar>(R.id.mQToolbar)

    private fun exam(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentByTag("exam") as ExamFragment

    private fun option(activity: FragmentActivity, content: String) = views(exam(activity).requireView(), TxtChoiceView::class.java)
        .first { it.content == content }

    /** The result animation shown over the exam with its sound; at its end the exam goes on. */
    private fun resultShown(activity: FragmentActivity, anim: Int, sound: String) {
        val (animation, _, voice) = ViewModelProvider(activity)[AnimViewModel::class.java].resultLive.value!!.value!!
        assertEquals(anim, animation)
        assertTrue(voice, voice.matches(Regex("audio/$sound[12]")))
        val dialog = exam(activity).childFragmentManager.findFragmentByTag("anim-dialog") as AnimFragment
        val lottie = dialog.requireView().findViewById<LottieAnimationView>(R.id.exam_anim)
        waitFor("the result animation", 50) { lottie.composition != null }
        // its last frame (the host's animator is not driven to the end here)
        (lottie.drawable as LottieDrawable).endAnimation()
        idle()
        assertNull(exam(activity).childFragmentManager.findFragmentByTag("anim-dialog"))
    }

    @Test
    fun choiceAnswersRightAndWrongGiveTheirResultAndAreMarkedInThePartsReport() {
        // the lesson's third part is an exam: from its cover to the questions
        ARouter.getInstance().build("/cos/lesson/enter").withString("lesson_id", "L103").navigation()
        val lesson = next(LessonActivity::class.java)
        waitFor("the lesson's parts", 50) { lesson.lessonAdapter().itemCount > 0 }
        val rv = lesson.findViewById<RecyclerView>(cn.seldatra.istudy.cos.R.id.lesson_list)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val cover = next(PartCoverActivity::class.java)
        waitFor("the cover", 50) { cover.findViewById<View>(cn.seldatra.istudy.cos.R.id.btn_skip).visibility == View.VISIBLE }
        cover.findViewById<View>(cn.seldatra.istudy.cos.R.id.btn_skip).performClick()
        val activity = next(PartExamActivity::class.java)
        assertEquals("1/2", toolbar(activity).title)
        val vm = ViewModelProvider(activity)[ExamViewModel::class.java]

        // right: the option turns green with its tick, the "right" animation and sound
        val right = option(activity, "疑是地上霜")
        right.performClick()
        idle()
        assertEquals(1, right.background.level)
        assertEquals(1, vm.statusLive.value)
        resultShown(activity, R.raw.dadui, "right")

        // the next question; a wrong pick shows red with the "wrong" animation and sound
        assertEquals("2/2", toolbar(activity).title)
        val wrong = option(activity, "太阳")
        wrong.performClick()
        idle()
        assertEquals(2, wrong.background.level)
        assertEquals(2, vm.statusLive.value)
        resultShown(activity, R.raw.dacuo, "wrong")

        // the part's answers go to its report, where the server marks one of two right: 2 stars
        assertTrue(activity.isFinishing)
        val report = next(PartReportActivity::class.java)
        assertEquals("""{"md_id":"m1033","ans_list":[{"part_id":"q1","value":"1"},{"part_id":"q2","value":"2"}]}""", report.answerJson)
        waitFor("the stars", 50) { report.findViewById<View>(cn.seldatra.istudy.cos.R.id.rpt_stars).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, false), listOf(cn.seldatra.istudy.cos.R.id.rpt_star_1, cn.seldatra.istudy.cos.R.id.rpt_star_2,
            cn.seldatra.istudy.cos.R.id.rpt_star_3).map { report.findViewById<View>(it).isSelected })
    }

    /** A wrong pick with an explanation shows it; its next button goes on. */
    @Test
    fun aWrongPickShowsTheExplanation() {
        paper(choice("q2", "1+2=?", "1+2 is 3"))
        val activity = startExam()
        option(activity, "4").performClick()
        idle()
        resultShown(activity, R.raw.dacuo, "wrong")
        val analysis = exam(activity).childFragmentManager.fragments.filterIsInstance<AnalysisDialogFragment>().single()
        assertEquals("1+2 is 3", analysis.analysis.content)
        val paper = PaperHolder.paper!!
        analysis.requireView().findViewById<View>(R.id.mAnalysisNextImg).performClick()
        idle()
        assertEquals(9, ViewModelProvider(activity)[ExamViewModel::class.java].statusLive.value)
        assertFalse(paper.isAnswered(0))
        assertEquals(listOf("3"), paper.answerMap["q2"]!!.value)
    }

    /** The fragments of [manager] and of those inside them. */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun aQuestionsMaterialOpensOnceItsGuideIsClosedOrItsScreenIsMadeAgain() {
        paper(choice("q1", "1+1=?", material = "mt1"), """{"qm_id":"mt1","qm_title":"静夜思"}""")
        val guide = { a: FragmentActivity -> fragments(a.supportFragmentManager).filterIsInstance<MaterialInfoGuideDialogFragment>().singleOrNull() }
        val material = { a: FragmentActivity -> fragments(a.supportFragmentManager).any { it is ExamMaterialInfoDialogFragment } }
        // the first time the guide shows; closed, it opens the material
        val first = startExam()
        assertFalse(material(first))
        guide(first)!!.dismiss()
        idle()
        assertTrue(material(first))

        // made again (e.g. rotated) while the guide shows: the question comes back with its material, once
        PrefsStore.getDefault().putBoolean2("md_guide_is_showed", false)
        val shown = Robolectric.buildActivity(PartExamActivity::class.java, first.intent).setup().also { idle() }
        assertNotNull(guide(shown.get()))
        shown.recreate()
        idle()
        assertEquals(1, fragments(shown.get().supportFragmentManager).count { it is ExamMaterialInfoDialogFragment })
    }

    @Test
    fun aSpeechAnswersRecordingIsUploadedAndItsAddressKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        paper("""{"part_id":"s1","qm_id":"0","question_type":"recording","question":{"detail":"say hello"}}""")
        val activity = startExam()
        val speech = exam(activity).childFragmentManager.findFragmentByTag("SpeechQues")!!.requireView()
        assertEquals("say hello", speech.findViewById<TextView>(R.id.qes_content_label).text.toString())
        val record = speech.findViewById<RecordViewWithGuide>(R.id.mRecordView).recordView
        assertEquals(5, record.getRecordStatus())

        // the start sound, then the microphone; the host's recorder writes nothing, so the file is put
        // where the app records to
        record.statusView!!.performClick()
        waitFor("the recording", 50) { record.getRecordStatus() == 1 && AudioPlayer.taskQueue.current() == null }
        Thread.sleep(3200)
        val voice = ByteArray(4000) { it.toByte() }
        File(AudioRecorder().tempDir, "recordVoice.aac").writeBytes(voice)
        record.statusView!!.performClick()
        idle()
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.next_step_btn).visibility)

        // next step: upload parameters from the server, the file to cloud storage, its address the answer
        val paper = PaperHolder.paper!!
        record.findViewById<View>(R.id.next_step_btn).performClick()
        waitFor("the upload", 100) { paper.answerMap.isNotEmpty() }
        val url = paper.answerMap["s1"]!!.value.single()
        assertTrue(url, url.startsWith("https://cdn.upload.example/") && url.endsWith(".aac"))
        val key = url.removePrefix("https://cdn.upload.example/")
        assertTrue(StandIn.call("GET", "/__standin/uploads", null).contains("\"$key\":${voice.size}"))
        assertEquals(9, ViewModelProvider(activity)[ExamViewModel::class.java].statusLive.value)
    }

    @Test
    fun aThinkingQuestionMovesThroughItsStepsAndCommitsEachStepsAnswer() {
        val steps = (1..3).joinToString(",") { choice("t$it", "step $it") }
        paper("""{"part_id":"g1","qm_id":"0","question_type":"mindmap","question":{"detail":"think","img":"https://api.study.example/media/think.png"},"childs":[$steps]}""")
        val paper = PaperHolder.paper!!
        val activity = startExam()
        val thinking = exam(activity).childFragmentManager.findFragmentByTag("thinking") as ThinkingFragment
        waitFor("the first step", 50) { thinking.thinkingVM.questionLive.value != null }
        val progress = thinking.getProgressFragment()
        assertEquals(3, progress.itemViews.size)
        // the progress picture is the group's own
        assertEquals("https://api.study.example/media/think.png", progress.requireArguments().getString("cover"))

        for (step in 0..2) {
            assertEquals("t${step + 1}", thinking.thinkingVM.questionLive.value!!.id)
            assertTrue(progress.itemViews[step].seqSelected)
            val choices = views(thinking.recyclerView, ThinkChoiceView::class.java)
            // a wrong pick shakes and is given back; the right one plays its sound and moves on
            choices.first { it.label == "3" }.performClick()
            idle(1100)
            choices.first { it.label == "2" }.performClick()
            waitFor("step ${step + 1} done", 100) { thinking.thinkingVM.answerResult.children.size == step + 1 }
            assertTrue(progress.itemViews[step].coverLoadEnabled)
            idle(1100)
        }
        val finish = thinking.requireView().findViewById<View>(R.id.mThinkFinishImg)
        assertEquals(View.VISIBLE, finish.visibility)
        finish.performClick()
        idle()

        // every step's right option is the group's answer
        val answers = paper.answerMap
        assertEquals(listOf("t1", "t2", "t3"), answers.keys.toList())
        assertTrue(answers.values.all { it.value == listOf("1") })
        assertEquals(1, ViewModelProvider(activity)[ExamViewModel::class.java].statusLive.value)
    }
}
