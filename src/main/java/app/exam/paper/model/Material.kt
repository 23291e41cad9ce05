package app.exam.paper.model

import app.exam.paper.FieldMeta
import java.io.Serializable

/**
 * 素材：图片、音频
 */

data class Material(
        val mtrId: String? = null,
        val title: String? = null,
        val content: String? = null,
        @FieldMeta(1) val picture: String? = null,
        @FieldMeta() val voice: String? = null
) : Serializable
