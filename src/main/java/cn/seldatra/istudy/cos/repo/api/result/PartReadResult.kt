/*
 * A reading part: PartModel plus background music, a list of pages and an exam. Each page has its
 * own image, sound and broadcast text. It also has bubbles, each positioned with size, offsets and
 * a start and end time. Finally, it has dictionary entries pairing a term with its definition
 * media. Sizes, offsets and times are all strings, so callers parse them.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

class PartReadResult: PartModel() {

    @Keep
    private val bg_sound: String? = null // 背景音乐
    @Keep
    val details: List<Page>? = null

    @Keep
    val exam: ExamResult? = null

    class Page {
        @Keep
        private val yd_id: String? = null
        /**
         * A per-page background sound, separate from the part-level bg_sound; only this one has a
         * getter.
         */
        @Keep
        private val bg_sound: String? = null
        @Keep
        private val yd_img: String? = null
        @Keep
        private val broad_cast: VoiceTextResult? = null
        @Keep
        private val bubble_list: List<BubbleWrap>? = null
        @Keep
        private val dict_list: List<Dict>? = null

        fun getYdId() = yd_id
        fun getBgSound() = bg_sound
        fun getYdImg() = yd_img
        fun getBroadCast() = broad_cast
        fun getBubbleList() = bubble_list
        fun getDictList() = dict_list
    }

    /**
     * Places one Bubble on a page. left and top are public, the times come through getters, and
     * height and width are private.
     */
    class BubbleWrap {
        @Keep
        private val height: String? = null
        @Keep
        private val width: String? = null
        @Keep
        private val end_time: String? = null
        @Keep
        private val start_time: String? = null
        @Keep
        val left: String? = null
        @Keep
        val top: String? = null
        @Keep
        val bubble: Bubble? = null

        /**
         * Both times are nullable strings; null or non-numeric text must be handled before
         * comparing them.
         */
        fun getEndTime() = end_time
        fun getStartTime() = start_time
    }

    /**
     * A bubble's content: id, image, name, sound and a description.
     */
    class Bubble {
        @Keep
        private val bb_id: String? = null
        @Keep
        private val bb_img: String? = null
        @Keep
        private val bb_desc: String? = null
        @Keep
        private val bb_name: String? = null
        @Keep
        private val bb_sound: String? = null

        fun getBbId() = bb_id
        fun getBbImg() = bb_img
        fun getBbName() = bb_name
        fun getBbSound() = bb_sound
    }

    /**
     * A dictionary entry: the term's name, description, image and sound, plus a separate image,
     * sound and description for its definition.
     */
    class Dict {
        @Keep
        private val dict_id: String? = null
        @Keep
        private val dict_img: String? = null
        @Keep
        private val dict_name: String? = null
        @Keep
        private val dict_desc: String? = null
        @Keep
        private val dict_sound: String? = null
        @Keep
        private val define_img: String? = null
        @Keep
        private val define_sound: String? = null
        @Keep
        private val define_desc: String? = null

        fun getDictId() = dict_id
        fun getDictName() = dict_name
        fun getDictDesc() = dict_desc
        fun getDictImg() = dict_img
        fun getDictSound() = dict_sound
        fun getDefineImg() = define_img
        fun getDefineSound() = define_sound
        fun getDefineDesc() = define_desc
    }
}
