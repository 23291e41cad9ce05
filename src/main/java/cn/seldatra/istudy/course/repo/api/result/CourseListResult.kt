/*
 * Holds a course list deserialized from the course API response.
 */
package cn.seldatra.istudy.course.repo.api.result

import androidx.annotation.Keep

class CourseListResult {
    @Keep
    var list: List<CourseBean>? = null
}
