/*
 * Header transformer that stamps a course-list result with the time from the response's HTTP Date
 * header, parsed in the RFC 1123 pattern.
 */
package app.course.repo

import app.cache.DateUtils
import course.api.model.MineCourseListResult
import java.util.Date

internal object DateHeaderApplier :
    Function2<MineCourseListResult?, Map<String, String>, MineCourseListResult?> {
    override fun invoke(
        data: MineCourseListResult?,
        headers: Map<String, String>
    ): MineCourseListResult? {
        // Falls back to the current device time when parsing yields null; a null result skips the
        // assignment and comes back as null.
        data?.time = DateUtils.parseDateObject(headers["Date"], "EEE, dd MMM yyyy HH:mm:ss z")
            ?: Date()
        return data
    }

}
