/*
 * Mutable holder for one answer: name, image urls, text content and score.
 */
package homework.model

class HomeworkAnswer {
    var name: String? = null
    var imageUrls: MutableList<String>? = null
    var content: String? = null
    var score: Int = 0
}
