/*
 * Turns a teacher-info result into an ExamInfo for display. A null result or a null teacher gives
 * null.
 */
package app.course.repo

import app.exam.report.ExamInfo
import cn.seldatra.istudy.course.repo.api.result.TeacherInfoResult

internal object TeacherInfoMapper : Function1<TeacherInfoResult?, ExamInfo?> {
    override fun invoke(data: TeacherInfoResult?): ExamInfo? {
        data?.let { teacherInfoResult ->
            teacherInfoResult.teacher?.let {
                val info = ExamInfo()
                // The fields are copied across: avatar into name, teacherName into key, welcomes
                // into type, wxAddUrl into label and qrCode into path.
                info.name = it.avatar
                info.key = it.teacherName
                info.type = it.welcomes
                info.label = it.wxAddUrl
                info.path = it.qrCode
                return info
            }
        }
        return null
    }
}
