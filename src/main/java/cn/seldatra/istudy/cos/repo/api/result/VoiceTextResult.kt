/*
 * Holds eight nullable strings under their bc_ names, each read through a public getter with a
 * shorter name. The fields start as null and nothing here assigns them, so any other value can
 * only be written into them reflectively, and @Keep keeps them through code shrinking.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep

class VoiceTextResult {
    @Keep
    private val bc_id: String? = null

    @Keep
    private val bc_name: String? = null

    @Keep
    private val bc_tag: String? = null

    @Keep
    private val bc_desc: String? = null

    @Keep
    private val bc_words: String? = null

    @Keep
    private val bc_sound: String? = null

    @Keep
    private val bc_krc: String? = null

    @Keep
    private val bc_krc_file: String? = null

    val id: String?
        get() = bc_id

    val name: String?
        get() = bc_name

    val tag: String?
        get() = bc_tag

    val desc: String?
        get() = bc_desc

    val words: String?
        get() = bc_words

    val sound: String?
        get() = bc_sound

    val krc: String?
        get() = bc_krc

    val krcFile: String?
        get() = bc_krc_file
}
