/*
 * Mutable homework comment holder whose fields are all nullable and start null.
 */
package app.homework.repo.model

class HomeworkComment {
    var id: String? = null
    var text: String? = null
    var audioUrl: String? = null
    var audioPath: String? = null
    var duration: Int? = null
    var images: List<String>? = null

}
