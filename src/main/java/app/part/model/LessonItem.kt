/*
 * Row model of lesson lists whose date and weekday labels derive from startTime. itemId joins
 * type, lessonId, planTitle and title with "|", and contentKey joins the other fields, so two rows
 * can share an itemId yet differ in contentKey.
 */
package app.part.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One row of a course's lesson lists (a plan heading or a lesson); members join with the screens
 * that fill them. [type]: 1 subject header, 2 plan heading, 3 lesson.
 */
class LessonItem {
    var startTime: String? = null
    @JvmField var type: Int = 0
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var planTitle: String? = null
    @JvmField var planName: String? = null
    @JvmField var total: Int = 0
    @JvmField var lessonId: String? = null
    @JvmField var name: String? = null
    @JvmField var cover: String? = null
    @JvmField var index: String? = null
    @JvmField var isToday: Boolean = false
    @JvmField var isOpen: Boolean = false
    @JvmField var isFinished: Boolean = false

    /**
     * Parsed again on every read. A null or non-"yyyy-MM-dd" startTime gives null, and then date
     * and weekDay are null too. Text after the date is ignored, so "yyyy-MM-dd HH:mm" still
     * parses. MONTH is zero-based, so a March day (2) shows as "03". DAY_OF_WEEK runs from 1
     * (Sunday) to 7, so Sunday picks index 0, "日".
     */
    private val day: Calendar?
        get() = startTime?.let {
            runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }.getOrNull()
        }?.let { Calendar.getInstance().apply { time = it } }

    /** the lesson's day as "MM-dd" */
    val date: String?
        get() = day?.let { String.format(Locale.US, "%02d-%02d", it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }

    /** the lesson's weekday, 周一 to 周日 */
    val weekDay: String?
        get() = day?.let { "周" + "日一二三四五六"[it.get(Calendar.DAY_OF_WEEK) - 1] }

    fun itemId(): String = "$type|$lessonId|$planTitle|$title"

    fun contentKey(): String = "$name|$cover|$index|$startTime|$isToday|$isOpen|$isFinished|$planName|$subtitle"
}
