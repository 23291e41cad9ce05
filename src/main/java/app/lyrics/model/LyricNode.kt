package app.lyrics.model

/**
 * Tree node holding a fixed id, a mutable index, its words and its child nodes.
 */
class LyricNode(val id: String, var index: Int) {
    var words = arrayListOf<String>()

    var children: ArrayList<LyricNode> = arrayListOf()
}
