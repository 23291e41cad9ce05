package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

/**
 * Video part: its videos by quality, its question bubbles by time and its exam, beside what it
 * inherits from PartModel.
 */
class PartVideoResult : PartModel() {

    class Video {
        @Keep
        val key: String? = null

        @Keep
        val url: String? = null
    }

    /**
     * Each entry pairs a key with a video url.
     */
    @Keep
    val definition: List<Video>? = null

    class VideoBubble {
        @Keep
        val time: Long = -1L

        @Keep
        val count: Int = -1
    }

    @Keep
    val interval: List<VideoBubble>? = null

    @Keep
    private val totaltime: Long = -1L

    @Keep
    private val sp_id: String? = null

    @Keep
    private val sp_name: String? = null

    @Keep
    private val sp_desc: String? = null

    @Keep
    val exam: ExamResult? = null
}
