/*
 * Maps a plan-list response whose plans sit under the JSON key list and are exposed as plans. Each
 * ListBean exposes its lessons and title through getters and plan_name as a public val; its other
 * fields have no accessors here.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class TimeTablePlanListResult {
    @Keep
    private val list: List<ListBean>? = null

    val plans: List<ListBean>?
        get() = list

    class ListBean {
        @Keep
        private val plan_id: String? = null
        @Keep
        private val plan_title: String? = null
        @Keep
        private val plan_desc: String? = null
        @Keep
        private val is_current = false
        @Keep
        private val exam_id: String? = null
        @Keep
        private val exam_name: String? = null
        @Keep
        private val start_time: String? = null
        @Keep
        private val end_time: String? = null

        @Keep
        private val lesson_list: List<LessonListBean>? = null
        @Keep
        private val parent_id: String? = null
        @Keep
        val plan_name: String? = null

        /**
         * Each lesson is a LessonListBean, so it carries a start time, is_current and a nested
         * lesson with its finish state.
         */
        val lessonList: List<LessonListBean>?
            get() = lesson_list

        val planTitle: String?
            get() = plan_title
    }
}
