/*
 * Two LiveData carry page ids to the page fragments. trace builds every event with the course,
 * lesson and module ids taken from lessonInfo, so lessonInfo must be set before tracking, or those
 * fields go out null.
 */
package cn.seldatra.istudy.part.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.course.Part
import app.resource.transform.ConsumableValue
import app.trace.api.TraceBuilder

/**
 * The read part's pages: [readResult] names the page now read (its fragment plays it),
 * [listenResult] the page left (its fragment stops); clicks and finished readings are traced.
 */
class PartReadVM(application: Application) : AndroidViewModel(application) {

    var lessonInfo: Part? = null

    val readResult = MutableLiveData<ConsumableValue<String>>()

    val listenResult = MutableLiveData<ConsumableValue<String>>()

    /** [type]: "bubble" or "word" */
    fun trackReadClick(readId: String?, type: String) {
        // A null readId is passed on as it stands.
        trace("read_click").putString("read_id", readId).putString("type", type).send()
    }

    /** a page's sound heard: its length and how far it went, in seconds */
    fun trackCompleteRead(readId: String?, duration: String, position: String) {
        trace("read_complete").putString("read_id", readId).putString("duration", duration)
            .putString("position", position).send()
    }

    /**
     * module_id takes the part's partId; "1" and null go to TraceBuilder as they stand.
     */
    private fun trace(event: String) = TraceBuilder(getApplication(), event, "1", null)
        .putString("course_id", lessonInfo?.courseId)
        .putString("lesson_id", lessonInfo?.lessonId)
        .putString("module_id", lessonInfo?.partId)
}
