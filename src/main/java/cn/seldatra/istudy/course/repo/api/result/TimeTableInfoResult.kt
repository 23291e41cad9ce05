/*
 * Maps a timetable response made of identifying fields, a time range and a list of plans, each
 * with its own metadata and a lesson_list of LessonListBean entries. Only planList, tbName and
 * tbDesc are exposed; tb_id and the start and end times stay private, with no getters.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class TimeTableInfoResult {
    @Keep
    private var tb_id: String? = null
    @Keep
    private var tb_name: String? = null
    @Keep
    private var tb_desc: String? = null
    @Keep
    private var start_time: String? = null
    @Keep
    private var end_time: String? = null

    @Keep
    private var plan_list: List<PlanListBean>? = null

    /**
     * Returns the parsed list itself, which is null when plan_list is absent.
     */
    val planList: List<PlanListBean>?
        get() = plan_list

    val tbName: String?
        get() = tb_name

    val tbDesc: String?
        get() = tb_desc

    class PlanListBean {
        @Keep
        private var plan_id: String? = null
        @Keep
        private var plan_title: String? = null
        @Keep
        private var plan_desc: String? = null
        /**
         * Defaults to false when the key is missing, and isCurrent returns it unchanged.
         */
        @Keep
        private var is_current = false
        @Keep
        private var exam_id: String? = null
        @Keep
        private var exam_name: String? = null
        @Keep
        private var start_time: String? = null
        @Keep
        private var end_time: String? = null
        @Keep
        private var parent_id: String? = null
        @Keep
        private var plan_name: String? = null

        /**
         * Lessons reuse LessonListBean, but PlanListBean declares no getter for them, unlike
         * TimeTablePlanListResult.ListBean.
         */
        @Keep
        private var lesson_list: List<LessonListBean>? = null

        val planId: String?
            get() = plan_id

        val planTitle: String?
            get() = plan_title

        val planDesc: String?
            get() = plan_desc

        val isCurrent: Boolean
            get() = is_current

        val planName: String?
            get() = plan_name
    }
}
