/*
 * Maps a list of lessons with a total count and, for each entry, the lesson and its start time.
 * LessonBean offers the same four getters as LessonListBean.LessonBean but has no state, so finish
 * status cannot be read from this result.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class UnfinishLessonListResult {
    /**
     * Typed as String, so any numeric use needs parsing first.
     */
    @Keep
    val total: String? = null

    @Keep
    val list: List<ListBean>? = null

    class ListBean {
        @Keep
        val lesson: LessonBean? = null
        /**
         * Read through startTime; the value stays as the raw JSON text.
         */
        @Keep
        private val start_time: String? = null

        val startTime: String?
            get() = start_time

        class LessonBean {
            @Keep
            private val lesson_id: String? = null
            @Keep
            private val lesson_name: String? = null
            @Keep
            private val lesson_desc: String? = null
            @Keep
            private val lesson_img: String? = null


            @Keep
            private val relation_name: String? = null

            val lessonId: String?
                get() = lesson_id

            val lessonName: String?
                get() = lesson_name

            val lessonImg: String?
                get() = lesson_img

            val relationName: String?
                get() = relation_name
        }
    }
}
