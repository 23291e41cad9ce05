/*
 * Builds a follow-read part's Paper with one AudioQuestion per modGd detail item. Each question
 * copies the cue sound, broadcast audio, words, style, cover and karaoke file, and missing values
 * become empty strings.
 */
package app.part.model

import app.exam.paper.model.Paper
import app.exam.paper.model.question.AudioQuestion
import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * 跟读模块
 */
class FollowPart : PartBase() {
    var paper: Paper? = null

    init {
        type = 20
    }

    override fun parseResult(result: PartResult) {
        super.parseResult(result)
        val items = result.modGd?.details
        val p = Paper()
        items?.forEach {
            p.addQuestion(AudioQuestion(it.getGdId() ?: "").apply {
                cue = it.getGdSound() ?: ""
                audio = it.getBroadCast()?.sound ?: ""
                content = it.getBroadCast()?.words ?: ""
                styleText = it.style ?: ""
                cover = it.getGdImg() ?: ""
                krcFile = it.getBroadCast()?.krcFile ?: ""
            })
        }
        // The paper is replaced even when details are absent, which leaves an empty Paper.
        paper = p
    }
}
