/*
 * Gson model for the user's course list: mine_course_list holds entries naming a time table,
 * course, cover, start time and contact, plus whether the course has started, which defaults to
 * false when absent.
 */
package course.api.model

import app.model.BaseBean
import com.google.gson.annotations.SerializedName
import java.util.Date

class MineCourseListResult : BaseBean() {
    @SerializedName("mine_course_list")
    val list: List<MineCourseItem?>? = null
    /**
     * time is the only var and carries no SerializedName annotation.
     */
    var time: Date? = null

    class MineCourseItem : BaseBean() {
        @SerializedName("tb_id")
        val timeTableId: String? = null

        @SerializedName("tb_name")
        val timeTableName: String? = null

        @SerializedName("course_id")
        val cosId: String? = null

        @SerializedName("course_name")
        val cosName: String? = null

        @SerializedName("course_img")
        val cosCover: String? = null

        @SerializedName("start_time")
        val startTime: String? = null

        @SerializedName("contact_name")
        val contact: String? = null

        @SerializedName("contact_app_url")
        val contactAction: String? = null

        @SerializedName("is_course_start")
        val isStart: Boolean = false
    }
}
