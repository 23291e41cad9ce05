/*
 * filePath and url are lateinit; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package app.homework.repo.model

class HomeworkFile {
    lateinit var filePath: String
    lateinit var url: String
    var size: Int = 0
}
