/*
 * Mutable course model whose text fields start as empty strings, holding units that carry a sort
 * order, a done flag and progress.
 */
package app.course.model

class CourseInfo {
    var courseId = ""
    var courseName = ""
    var coverUrl = ""
    var description = ""


    var units = ArrayList<CourseUnit>()
    var remark = ""

    class CourseUnit {
        var unitId = ""
        var unitName = ""
        var unitUrl = ""
        var sortOrder = -1
        var done = false
        var progress = 0
    }
}
