/*
 * A serializable description of one video source: title, URL and quality, where quality defaults
 * to 720.
 */
package app.player.model

import java.io.Serializable

data class VideoMedia (
        var title: String? = null,
        var url: String? = null,
        var quality: Int = 720
) : Serializable
