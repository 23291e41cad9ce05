/*
 * Mutable holder for a list of answers, null until it is assigned.
 */
package homework.model

class HomeworkGroup {
    var items: MutableList<HomeworkAnswer>? = null
}
