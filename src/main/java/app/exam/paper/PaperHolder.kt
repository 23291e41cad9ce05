/*
 * Process-wide singleton holding one shared Paper, null until something assigns it.
 */
package app.exam.paper

import app.exam.paper.model.Paper

/**
 * 题目持有单例类
 */

object PaperHolder {
    var paper: Paper? = null
}
