/*
 * Steps through the questions named in questionIds for the paper in PaperHolder and publishes each
 * question, analysis or end status through LiveData. It also sends trace events tagged with the
 * current course, lesson and module ids. Callers set questionIds and those ids before use.
 * position starts at -1 and only nextQuestion moves it. loadQuestion decides whether to show the
 * current question's analysis or move on, and nextQuestion emits statusLive 9 when the list runs
 * out or a question is missing.
 */
package cn.seldatra.istudy.exam.ui.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.exam.paper.PaperHolder
import app.exam.paper.model.Paper
import app.resource.transform.ConsumableValue
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.exam.paper.Question

class ExamViewModel(application: Application): AndroidViewModel(application) {

    /**
     * PaperHolder is read on every access and a RuntimeException is thrown when no paper is
     * loaded, so every method here that touches paper needs one in place.
     */
    val paper: Paper
        get() {
            return PaperHolder.paper ?: throw RuntimeException("PaperManager.page==null")
        }

    val questionLive = MutableLiveData<ConsumableValue<Question?>>()
    val statusLive = MutableLiveData<Int>()
    val answerLive = MutableLiveData<ConsumableValue<Question.Analysis?>>()
    val errorCodeLive = MutableLiveData<Int>()

    var questionIds = ArrayList<Int>()
    var position = -1
    var recordIds = ArrayList<String>()
    var hasChecked = false
    var courseId = ""
    var lessonId = ""
    var moduleId = ""

    // 数据上报
    fun reportPageRead(topicId: String, topicModule: String?, eventType: String?) {
        TraceBuilder(getApplication(), "click_page_read", "1", null).apply {
            putString("course_id", courseId)
            putString("lesson_id", lessonId)
            putString("module_id", moduleId)
            putString("topic_id", topicId)
            putString("topic_type", topicModule)
            putString("event_type", eventType)
        }.send()
    }

    fun reportTopicTest(topicId: String, childTopicId: String, layoutId: String?, result: String?) {
        TraceBuilder(getApplication(), "click_topic_mtest", "1", null).apply {
            putString("course_id", courseId)
            putString("lesson_id", lessonId)
            putString("module_id", moduleId)
            putString("topic_id", topicId)
            putString("child_topic_id", childTopicId)
            putString("topic_type", layoutId)
            putString("result", result)
        }.send()
    }

    /**
     * status is "1" when hasChecked is true and "0" otherwise.
     */
    fun reportShowTopic(topicId: String, topicModule: String?) {
        TraceBuilder(getApplication(), "show_topic_test", "1", null).apply {
            putString("course_id", courseId)
            putString("lesson_id", lessonId)
            putString("module_id", moduleId)
            putString("topic_id", topicId)
            putString("topic_type", topicModule)
            putString("status", if (hasChecked) "1" else "0")
        }.send()
    }

    fun reportUpload(topicId: String, layoutId: String?, result: String?) {
        TraceBuilder(getApplication(), "count_upload", "1", null).apply {
            putString("course_id", courseId)
            putString("lesson_id", lessonId)
            putString("module_id", moduleId)
            putString("topic_id", topicId)
            putString("topic_type", layoutId)
            putString("result", result)
        }.send()
    }

    fun reportValidRecord(result: String?) {
        TraceBuilder(getApplication(), "count_valid_record", "1", null).apply {
            putString("course_id", courseId)
            putString("lesson_id", lessonId)
            putString("module_id", moduleId)
            putString("result", result)
        }.send()
    }

    /**
     * isCurrentAnswered is a nullable Boolean. true and null both go to the next question. false
     * shows the current question's analysis if it has one, or else also moves on. A null current
     * question emits nothing.
     */
    fun loadQuestion() {
        val answered = this.paper.isCurrentAnswered()
        if (answered == true) {
            nextQuestion()
        } else if (answered == false) {
            val question = this.paper.getCurrentQuestion()
            if (question == null) {
                return
            }
            val analysis = question.analysis
            if (analysis != null) { // 有讲解，显示讲解
                answerLive.value = ConsumableValue(analysis)
            } else { // 无讲解，下一题
                nextQuestion()
            }
        } else {
            nextQuestion()
        }
    }

    fun nextQuestion() {
        // Both branches add 1, so the first call moves from -1 to index 0.
        position += if (position == -1) 1 else 1
        // Example: with 3 ids, position 3 is past 2, so position resets to -1 and statusLive gets
        // 9; the next call starts again at index 0.
        if (position > questionIds.size - 1) { // 题目遍历结束，重置位置
            position = -1
            statusLive.value = 9
            return
        }
        val question = paper.getQuestionAt(questionIds[position])
        if (question != null) {
            questionLive.value = ConsumableValue(question)
        } else {
            // A missing question also emits 9 but leaves position unchanged, so the next call
            // moves past it.
            statusLive.value = 9
        }
    }
}
