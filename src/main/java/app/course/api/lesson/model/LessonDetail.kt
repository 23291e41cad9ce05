/*
 * Serializable lesson-detail model: an optional lesson whose snake_case private fields are exposed
 * through camelCase read-only getters, plus a list of content items. Each item pairs a module with
 * its state. Nothing in these classes writes the private fields after construction, so their
 * values come only from how instances are filled from outside.
 */
package app.course.api.lesson.model

import java.io.Serializable

class LessonDetail : Serializable {
    var lesson: Lesson? = null

    class Lesson() : Serializable {
        // 课程ID
        val courseId: String? get() = course_id
        /**
         * Each getter just reads its private field, so a field that is never set reads as null.
         */
        private var course_id: String? = null

        // 计划ID
        val lessonId: String? get() = lesson_id
        private var lesson_id: String? = null

        // 计划名称
        val lessonName: String? get() = lesson_name
        private var lesson_name: String? = null

        // 关联名称
        val relationName: String? get() = relation_name
        private var relation_name: String? = null

        // 计划描述
        val lessonDesc: String? get() = lesson_desc
        private var lesson_desc: String? = null

        // 计划练习量/单词量
        val wordCount: String? get() = word_count
        private var word_count: String? = null

        // 计划图片
        val lessonImg: String? get() = lesson_img
        private var lesson_img: String? = null

        // 内容元素列表
        var details: ArrayList<LessonItem> = arrayListOf()

        class LessonItem : Serializable {
            // 内容元素
            var module: Module? = null

            // 内容元素状态
            var state: ItemState? = null

            class ItemState : Serializable {
                // 状态标记
                var mark: String? = null

                // 是否已完成
                val isFinish: Boolean get() = is_finish
                /**
                 * Defaults to false, so an item whose finish flag is never set reads as not
                 * finished.
                 */
                private var is_finish: Boolean = false
            }

            // 内容信息
            class Module : Serializable {
                val mdId: String get() = md_id
                /**
                 * Unlike the nullable Lesson fields, module fields start as empty strings, so an
                 * unset field reads as empty text.
                 */
                private var md_id: String = ""

                val mdName: String get() = md_name
                private var md_name: String = ""

                val mdType: String get() = md_type
                private var md_type: String = ""

                val mdTag: String get() = md_tag
                private var md_tag: String = ""

                val mdImg: String get() = md_img
                private var md_img: String = ""

                val mdDesc: String get() = md_desc
                private var md_desc: String = ""
            }
        }
    }
}
