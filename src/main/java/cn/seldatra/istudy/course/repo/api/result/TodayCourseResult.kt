/*
 * Mirrors the nested JSON of today's course response: a list of courses, each carrying its
 * previous and today's lesson plus the user's own registration data. The snake_case property names
 * match the wire keys, and every field defaults to null or false when the key is absent.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class TodayCourseResult {
    @Keep
    var list: List<ListBean>? = null

    /**
     * One course entry; lesson_pre and lesson_tdy share the LessonBean shape, so either one may be
     * null on its own.
     */
    class ListBean {
        @Keep
        var course_id: String? = null
        @Keep
        var course_name: String? = null
        @Keep
        var is_makeup = false
        @Keep
        var lesson_pre: LessonBean? = null
        @Keep
        var lesson_tdy: LessonBean? = null
        @Keep
        var mine: MineBean? = null

        class MineBean {
            @Keep
            var form_id: String? = null
            @Keep
            var form_name: String? = null
            @Keep
            var tb_id: String? = null
            @Keep
            var reg_start_time: String? = null
            @Keep
            var reg_end_time: String? = null
        }

        class LessonBean {
            @Keep
            var start_time: String? = null
            @Keep
            var lesson: Lesson? = null

            class Lesson {
                @Keep
                var lesson_id: String? = null
                @Keep
                var lesson_name: String? = null
                @Keep
                var lesson_img: String? = null
                @Keep
                var lesson_desc: String? = null
                @Keep
                var state: StateBean? = null
                @Keep
                var relation_name: String? = null

                /**
                 * Wraps the finish flag in its own object, so a missing state leaves lesson.state
                 * null rather than false.
                 */
                class StateBean {
                    @Keep
                    var is_finish = false
                }
            }
        }
    }
}
