/*
 * Serializable record of a course part's identifiers, finished flag and orientation.
 */
package app.course

import java.io.Serializable

data class Part(
    val courseId: String,
    val lessonId: String,
    val partId: String,
    val isFinished: Boolean,
    val orientation: Int,
) : Serializable
