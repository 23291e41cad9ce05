package app.part.model

/**
 * One row of a course's lesson lists (a plan heading or a lesson); members join with the screens
 * that fill them.
 */
class LessonItem {
    var startTime: String? = null
}
