/*
 * Holds a course response as Gson maps it: each private snake_case field takes the JSON key of the
 * same name, and nested classes hold the mine, goods, timetable, class and statis objects. The
 * class declares no accessors for these fields. @Keep keeps the field names through code shrinking
 * so that reflection still matches them to the keys.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

class CourseBean {
    @Keep
    private var course_id: String? = null
    @Keep
    private var course_tag: String? = null
    @Keep
    private var course_level: String? = null
    @Keep
    private var course_name: String? = null
    @Keep
    private var course_desc: String? = null

    @Keep
    private var course_img: String? = null

    @Keep
    private var mine: MineBean? = null

    @Keep
    private var goods: GoodsBean? = null

    @Keep
    private var timetable: Timetable? = null

    @SerializedName("class")
    @Keep
    private var classX: ClassBean? = null

    @Keep
    private var statis: StatisBean? = null

    /**
     * Typed as String, not Boolean, so any flag meaning has to be read from the text.
     */
    @Keep
    private var is_free: String? = null

    /**
     * Declares no fields, so a statis object parses to an empty instance and its contents are
     * dropped.
     */
    class StatisBean

    class MineBean {
        @Keep
        private var form_id: String? = null
        @Keep
        private var form_title: String? = null
        @Keep
        private var form_desc: String? = null

        /**
         * tb_id also appears in Timetable; each copy is filled from its own JSON object.
         */
        @Keep
        private var tb_id: String? = null
    }

    class GoodsBean {
        @Keep
        private var product_id: String? = null
        @Keep
        private var goods_id: String? = null
        @Keep
        private var goods_name: String? = null
        @Keep
        private var goods_price: String? = null
        @Keep
        private var goods_old_price: String? = null
        @Keep
        private var goods_img: String? = null
        @Keep
        private var tags: String? = null

        /**
         * pay_success is a nested object inside goods, parsed into PaySuccessBean.
         */
        @Keep
        private var pay_success: PaySuccessBean? = null

        class PaySuccessBean {
            @Keep
            private var avatar: String? = null
            @Keep
            private var name: String? = null
            @Keep
            private var desc: String? = null

        }
    }


    class Timetable {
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
    }

    class ClassBean {
        @Keep
        private var class_id: String? = null
        @Keep
        private var class_name: String? = null

        @Keep
        private var teacher: TeacherBean? = null

        class TeacherBean {
            @Keep
            private var teacher_id: String? = null
            @Keep
            private var teacher_name: String? = null
            @Keep
            private var mobile: String? = null
            @Keep
            private var wechart: String? = null
            @Keep
            private var avatar: String? = null

        }
    }

}
