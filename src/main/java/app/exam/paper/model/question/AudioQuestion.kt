/*
 * Audio question of type 40 that carries a cue, audio, cover and lyric file; FieldMeta marks these
 * as resources, with cover tagged as type 1.
 */
package app.exam.paper.model.question

import app.exam.paper.FieldMeta
import app.exam.paper.model.Answer

/**
 * 音乐题
 */

class AudioQuestion(id: String) : MaterialQuestion(id, 40) {
    // 提示内容
    @FieldMeta
    var cue: String = ""

    // <音频>
    @FieldMeta
    var audio: String = ""

    // 内容描述
    var content: String = ""

    // 风格
    var styleText: String = ""

    // 封面图片
    @FieldMeta(type = 1)
    var cover: String = ""

    // 歌词文件
    @FieldMeta
    var krcFile: String = ""

    /**
     * Answered when the answer holds at least one value; a null answer gives false.
     */
    override fun checkAnswer(answer: Answer?): Boolean {
        val value = answer?.value
        return value != null && value.isNotEmpty()
    }
}
