/*
 * Model of one part: id, name, tag, type, main image, description and a lead cover. It also has
 * one nullable field per module type: exam, reading, video, review, follow-read and homework. The
 * id, the type and each module are exposed through read-only properties.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep

class PartResult {
    @Keep
    private val md_id: String? = null // 大元素id
    @Keep
    private val md_name: String? = null // 大元素名称
    @Keep
    private val md_tag: String? = null
    @Keep
    private val md_type: String? = null // 大元素类型
    @Keep
    private val md_img: String? = null  // 主图片
    @Keep
    private val md_desc: String? = null // 大元素描述

    @Keep
    private val mod_cs: PartExamResult? = null // 考试数据
    @Keep
    private val mod_yd: PartReadResult? = null // 阅读数据
    @Keep
    private val mod_sp: PartVideoResult? = null // 视频数据
    @Keep
    private val mod_fx: PartReviewResult? = null // 复习的数据
    @Keep
    private val mod_gd: PartFollowResult? = null // 跟读数据
    @Keep
    private val mod_hw: PartHomeWorkResult? = null // 作业数据

    @Keep
    val lead: Cover? = null

    /**
     * Getter-only properties with no storage: each read returns the current backing field.
     */
    val mdId get() = md_id
    val mdType get() = md_type

    val modCs get() = mod_cs
    val modYd get() = mod_yd
    val modSp get() = mod_sp
    val modGd get() = mod_gd
    val modHw get() = mod_hw
    val modFx get() = mod_fx


    class Cover {
        @Keep
        private val lead_id: String? = null
        @Keep
        private val lead_img: String? = null
        @Keep
        private val lead_desc: String? = null
        @Keep
        private val lead_name: String? = null
        @Keep
        private val lead_sound: String? = null // 导读音频 leadSound
        @Keep
        val overleap: Int? = null // 展开覆盖
        @Keep
        val copyright: String? = null // 版权说明

        val leadImg get() = lead_img
        val leadSound get() = lead_sound
    }
}
