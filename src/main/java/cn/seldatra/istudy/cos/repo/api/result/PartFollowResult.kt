/*
 * A follow-read part: PartModel plus a background sound and a list of pages. Each page has an id,
 * sound, image, broadcast text and a style string.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

class PartFollowResult : PartModel() {

    @Keep
    private val bg_sound: String? = null
    @Keep
    val details: List<Page>? = null

    class Page {
        @Keep
        private val gd_id: String? = null
        @Keep
        private val gd_sound: String? = null
        @Keep
        private val gd_img: String? = null
        @Keep
        private val broad_cast: VoiceTextResult? = null
        /**
         * style is public, while the other page fields are read through the getters below.
         */
        @Keep
        val style: String? = null

        fun getGdId() = gd_id
        fun getGdSound() = gd_sound
        fun getGdImg() = gd_img
        fun getBroadCast() = broad_cast
    }
}
