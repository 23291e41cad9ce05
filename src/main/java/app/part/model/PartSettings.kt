/*
 * Holds a part's display settings. img and bgm carry FieldMeta markers with types 1 and 2, and the
 * id is private.
 */
package app.part.model

import app.exam.paper.FieldMeta
import app.model2.SerializableBase

class PartSettings: SerializableBase() {

    @FieldMeta(type = 1)
    var img: String? = null

    private var id: String? = null

    var copyright: String? = null

    @FieldMeta(type = 2)
    var bgm: String? = null

    var autoSkip: Boolean = false
}
