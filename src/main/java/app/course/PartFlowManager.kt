/*
 * Drives a sequence of parts, each through three screens: a cover that loads the part, an
 * answering screen chosen by the part type, and a report. A singleton holds the shared state:
 * partList with stepIndex selecting the current Part, a queue of remaining PartStep objects, the
 * loaded PartBase and the answer result. Each screen calls runNextStep when it is done. That call
 * runs execute on the previous step, which reads the returned Bundle and closes that screen, then
 * calls launch on the next step. fillStepQueue must run before the first runNextStep, and after
 * the last part the lesson screen reopens and the state is reset.
 */
package app.course

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.part.model.ExamPart
import app.part.model.FollowPart
import app.part.model.HomeworkPart
import app.part.model.PartBase
import app.part.model.PartVideoData
import app.part.model.ReadPart
import app.part.model.ReviewPart
import app.exam.paper.PaperHolder
import app.exam.paper.model.Paper
import app.res.UriLauncher
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.cos.repo.api.result.PartAnswerResult
import cn.seldatra.istudy.part.ui.PartExamActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.cache.JsonUtils
import app.cache.ToastUtils
import java.util.LinkedList
import java.util.Queue
import app.util.Strings

/*
单个题目流程：
1、加载讲解
2、做题
3、答案汇报
 */
@SuppressLint("StaticFieldLeak")
object PartFlowManager {

    /**
     * Set by LoadStep.execute from the cover screen's Bundle. Its type, not the Part's, picks the
     * answering screen.
     */
    var currentPart: PartBase? = null

    /**
     * Steps still to run for the current part, in load, result, report order.
     */
    val stepQueue: Queue<PartStep> = LinkedList()
    /**
     * Step whose screen is open. Its execute runs with the Bundle passed to the next runNextStep
     * call.
     */
    var currentStep: PartStep? = null

    /**
     * Built by ResultStep.execute and sent as JSON to the report screen.
     */
    var answerResult: PartAnswerResult? = null

    val partList = ArrayList<Part>()

    /**
     * Position of the current part in partList. It advances only when the step queue runs empty.
     */
    var stepIndex = 0

    fun start(context: Context) {
        openLesson(context)
    }

    /**
     * 重新打开 主课程
     */
    fun openLesson(context: Context) {
        // The lesson id comes from the current part. An empty or missing id skips navigation, but
        // the activity is still finished and the state reset.
        val part = findCurrentPart()
        part?.lessonId?.takeIf { it.isNotEmpty() }?.let {
            ARouter.getInstance().build("/cos/lesson/enter")
                .withString("lesson_id", it)
                .withString("part_id", findCurrentPart()?.partId)
                .withBoolean("refresh", true)
                .navigation(context)
        }
        (context as? Activity)?.finish()
        // Runs after navigation because the route's part id is read through findCurrentPart, which
        // returns null once partList is cleared.
        reset()
    }

    /**
     * Clamps stepIndex to the list. With three parts, index 5 returns the third and index -1 the
     * first; an empty list gives null.
     */
    fun findCurrentPart(): Part? {
        if (partList.isEmpty()) {
            return null
        }
        if (stepIndex <= 0) {
            return partList[0]
        }
        if (stepIndex >= partList.size) {
            return partList.last()
        }
        return partList[stepIndex]
    }

    fun fillStepQueue() {
        stepQueue.clear()
        stepQueue.add(LoadStep())
        stepQueue.add(ResultStep())
        stepQueue.add(ReportStep())
    }

    fun runNextStep(context: Context, data: Bundle?) {
        val nextStep = stepQueue.poll()
        // An empty queue means the current part's report is done. With three parts and stepIndex
        // 2, the index becomes 3 and the lesson reopens. Otherwise the queue is refilled, and the
        // recursive call launches the next LoadStep and executes the finished ReportStep with the
        // same data.
        if (nextStep == null) {
            stepIndex++
            if (stepIndex < partList.size) {
                fillStepQueue()
                runNextStep(context, data)
            } else {
                openLesson(context)
            }
        } else {
            // The previous step is executed before currentStep is replaced, so it receives this
            // call's Bundle and closes its own screen.
            currentStep?.execute(context, data)
            currentStep = nextStep
            nextStep.launch(context)
        }
    }

    fun reset() {
        currentStep = null
        currentPart = null
        answerResult = null
        partList.clear()
        stepIndex = 0

        // The paper shared with the answering screens through PaperHolder is cleared along with
        // the flow state.
        PaperHolder.paper = null
    }

    /**
     * 加载题目
     */
    class LoadStep : PartStep {

        override fun execute(context: Context, data: Bundle?) {
            // A missing Bundle or a value that is not a PartBase leaves currentPart null.
            // ResultStep then reaches its else branch and reopens the lesson without a toast.
            currentPart = data?.getSerializable("data") as? PartBase
            (context as? Activity)?.finish()
        }

        override fun launch(context: Context) {
            ARouter.getInstance().build("/cos/part/cover")
                .withSerializable("part", findCurrentPart())
                .navigation(context)
        }
    }

    /**
     * 根据题目类型 打开答题页面，并记录答题结果
     */
    class ResultStep : PartStep {

        /**
         * Answering screens work on PaperHolder.paper, which is set here before navigating and
         * read back by execute.
         */
        override fun launch(context: Context) {
            val part = findCurrentPart()
            if (part == null) {
                openLesson(context)
                return
            }

            val partType = currentPart?.type
            when (partType) {
                10 -> {
                    if (currentPart is ReadPart) {
                        // 没有试卷时使用空试卷
                        PaperHolder.paper = (currentPart as ReadPart).paper ?: Paper()
                        ARouter.getInstance().build("/cos/part/read")
                            .withSerializable("data", currentPart)
                            .withSerializable("part", part)
                            .navigation(context)
                    }
                }
                20 -> {
                    // If the type code and the class disagree, nothing is opened.
                    if (currentPart is FollowPart) {
                        val paper = (currentPart as FollowPart).paper
                        // Follow, exam and review parts need a paper. Without one, a toast is
                        // shown and the lesson reopens.
                        if (paper != null) {
                            PaperHolder.paper = paper
                            ARouter.getInstance().build("/part/follow")
                                .withSerializable("part", part)
                                .navigation(context)
                        } else {
                            ToastUtils.showToast(R.string.cos_part_res_bad)
                            openLesson(context)
                        }
                    }
                }
                30 -> {
                    if (currentPart is ExamPart) {
                        val paper = (currentPart as ExamPart).paper
                        if (paper != null) {
                            PaperHolder.paper = paper
                            PartExamActivity.start(context, part)
                        } else {
                            ToastUtils.showToast(R.string.cos_part_res_bad)
                            openLesson(context)
                        }
                    }
                }
                40 -> {
                    // The video part itself is the data extra. execute records PaperHolder.paper
                    // for it only if one is present.
                    ARouter.getInstance().build("/cos/part/video")
                        .withSerializable("data", currentPart as PartVideoData)
                        .withSerializable("part", part)
                        .navigation(context)
                }
                50 -> {
                    if (currentPart is ReviewPart) {
                        val paper = (currentPart as ReviewPart).paper
                        if (paper != null) {
                            PaperHolder.paper = paper
                            PartExamActivity.start(context, part)
                        } else {
                            ToastUtils.showToast(R.string.cos_part_res_bad)
                            openLesson(context)
                        }
                    }
                }
                60 -> {
                    val homework = currentPart as HomeworkPart
                    val url = Strings.normalizePath("/open/web", false)
                    // The path carries the module id and is joined to the host, with a slash added
                    // only if the path lacks one. The whole URL is then percent-encoded so it can
                    // travel as the url parameter of the web route.
                    val dp = "/lesson-web/homework?md_id=${homework.moduleId}&refer=module"
                        .let { d -> Uri.encode("https://h5.example" + (if (d.startsWith("/")) "" else "/") + d) }
                    UriLauncher.openUri(
                        context, url,
                        "url=$dp",
                        "title=" + Uri.encode(context.getString(R.string.cos_homework))
                    )
                }
                else -> {
                    // The toast appears only when a part was loaded. A null currentPart goes
                    // straight back to the lesson.
                    if (currentPart != null) {
                        ToastUtils.showToast(R.string.cos_part_not_support)
                    }
                    openLesson(context)
                }
            }
        }

        override fun execute(context: Context, data: Bundle?) {
            val result = PartAnswerResult().apply {
                // The result always carries the part id. Answers from the paper are added below,
                // depending on the type.
                setPartId(currentPart?.id)
            }
            when (currentPart?.type) {
                10, 20, 30, 50 -> {

                    // Throws when no paper was stored for a part type that requires one.
                    result.populate(currentPart?.type ?: 0, PaperHolder.paper ?: throw RuntimeException("PaperManager.page==null"))
                }
                40 -> {
                    // A video's questions are its paper; a video without one records only its id.
                    PaperHolder.paper?.let { result.populate(40, it) }
                }
                60 -> {
                    // Homework is answered on its web page and has no paper; only the part id is
                    // recorded.
                }
                else -> {
                    // Unknown types leave answerResult unchanged and return before finishing,
                    // because openLesson finishes the activity itself.
                    openLesson(context)
                    return
                }
            }
            // Kept for ReportStep.launch, which serialises it to JSON.
            answerResult = result

            (context as? Activity)?.finish()
        }
    }

    /**
     * 结果反馈
     */
    class ReportStep : PartStep {

        override fun launch(context: Context) {
            if (currentPart != null) {
                ARouter.getInstance().build("/cos/part/report")
                    .withSerializable("part", findCurrentPart())
                    .withInt("part_type", currentPart?.type ?: 30)
                    .withString("answer_json", JsonUtils.toJson2(answerResult))
                    .navigation()
            } else {
                // With no loaded part, the report screen is skipped and the current activity is
                // closed.
                execute(context, null)
            }
        }

        override fun execute(context: Context, data: Bundle?) {
            (context as? Activity)?.also {
                // Avoids finishing an activity that is already finishing, for example after
                // openLesson.
                if (!it.isFinishing) {
                    it.finish()
                }
            }
        }

    }

}
