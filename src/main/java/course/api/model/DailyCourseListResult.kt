/*
 * Gson models for a daily course list: daily_course_list holds days, each with a time label and
 * its lessons. Each lesson carries time-table, course and lesson identifiers, display text and
 * three status flags. Every field is read-only and nullable except the booleans, which stay false
 * when the JSON omits them, and list entries themselves may be null.
 */
package course.api.model

import app.model.BaseBean
import com.google.gson.annotations.SerializedName

class DailyCourseListResult : BaseBean() {
    @SerializedName("daily_course_list")
    val list: List<DailyCourse?>? = null

    class DailyCourse : BaseBean() {
        @SerializedName("time_label")
        val title: String? = null

        @SerializedName("lesson_list")
        val lessonList: List<DailyLesson?>? = null

        class DailyLesson : BaseBean() {
            @SerializedName("tb_id")
            val timeTableId: String? = null

            @SerializedName("course_id")
            val cosId: String? = null

            @SerializedName("course_name")
            val cosName: String? = null

            @SerializedName("lesson_id")
            val lessonId: String? = null

            @SerializedName("lesson_name")
            val lessonName: String? = null

            @SerializedName("lesson_img")
            val lessonImg: String? = null

            @SerializedName("lesson_relation_name")
            val indexName: String? = null

            /**
             * lessonDesc is private with no accessor, so it is filled by deserialization but not
             * readable from outside.
             */
            @SerializedName("lesson_desc")
            private val lessonDesc: String? = null

            @SerializedName("is_lesson_start")
            val isStart: Boolean = false

            @SerializedName("is_lesson_finish")
            val isFinish: Boolean = false

            @SerializedName("is_makeup")
            val isMakeUp: Boolean = false
        }
    }
}
