/*
 * Wraps the teacher object of a teacher-info response. In TeacherBean, avatar and welcomes are
 * public vals, and the name, add URL and QR code are read through getters; teacher_id, mobile,
 * wechart and teacher_desc have no accessor here.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class TeacherInfoResult {
    /**
     * Null when the response carries no teacher key.
     */
    @Keep
    val teacher: TeacherBean? = null

    class TeacherBean {
        @Keep
        private var teacher_id: String? = null
        @Keep
        private var teacher_name: String? = null
        @Keep
        val avatar: String? = null
        @Keep
        private var mobile: String? = null
        @Keep
        private var wechart: String? = null
        @Keep
        private var wx_add_url: String? = null

        /**
         * 扫码加微 地址
         */
        @Keep
        private var qr_code: String? = null
        @Keep
        private var teacher_desc: String? = null

        /**
         * 欢迎语
         */
        @Keep
        val welcomes: String? = null

        val teacherName: String?
            get() = teacher_name

        val wxAddUrl: String?
            get() = wx_add_url

        val qrCode: String?
            get() = qr_code
    }
}
