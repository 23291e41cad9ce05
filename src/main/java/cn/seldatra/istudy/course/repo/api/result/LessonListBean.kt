/*
 * Maps one lesson entry from JSON: its start time, an is_current flag and a nested lesson with a
 * state. LessonBean keeps its fields private and exposes read-only camelCase getters, while state
 * is a public val.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

@Keep
class LessonListBean {
    @Keep
    var lesson: LessonBean? = null
    @Keep
    var start_time: String? = null

    /**
     * 是否现在
     */
    @Keep
    var is_current = false

    class LessonBean {
        @Keep
        private var lesson_id: String? = null
        @Keep
        private var lesson_name: String? = null
        @Keep
        private var lesson_desc: String? = null

        @Keep
        private var lesson_img: String? = null

        @Keep
        private var relation_name: String? = null
        /**
         * Stays null when the JSON has no state object, so callers must null-check it before
         * reading isFinish.
         */
        @Keep
        val state: StateBean? = null

        val lessonId: String?
            get() = lesson_id

        val lessonName: String?
            get() = lesson_name

        val lessonImg: String?
            get() = lesson_img

        val relationName: String?
            get() = relation_name

        class StateBean {
            /**
             * Defaults to false when the key is missing, so isFinish reports false instead of
             * failing.
             */
            @Keep
            private var is_finish = false

            val isFinish: Boolean
                get() = is_finish
        }
    }
}
