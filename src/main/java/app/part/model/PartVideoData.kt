/*
 * Holds a part's video sources, bubble markers and exam paper, all filled by parseResult. Bubbles
 * split the questions into consecutive ranges, and the final question count is passed to the exam
 * conversion.
 */
package app.part.model

import app.core.video.BaseBubble
import app.player.model.VideoMedia as VideoItem
import app.exam.paper.model.Paper
import cn.seldatra.istudy.cos.repo.api.result.PartResult
import java.io.Serializable

class PartVideoData : PartBase() {
    var paper: Paper? = null
        private set

    val videos: MutableList<VideoItem> = mutableListOf()
    val bubbles: MutableList<BubbleItem> = mutableListOf()

    init {
        type = 40
    }

    override fun parseResult(partResult: PartResult) {
        val result = partResult.modSp ?: return

        result.definition?.forEach {
            if (it.url != null) {
                val item = VideoItem()
                // Only the "HD" key maps to 720; any other key, including null, becomes 480.
                item.quality = if (it.key == "HD") 720 else 480
                item.url = it.url
                videos.add(item)
            }
        }

        // Each bubble starts at the running question offset and covers its own question count
        var quesIndex = 0
        result.interval?.forEachIndexed { index, it ->
            val b = BubbleItem()
            b.time = it.time
            b.quesIndex = quesIndex
            b.label = (index + 1).toString()
            b.quesSize = it.count
            // For example, counts 3 and 2 give bubbles at offsets 0 and 3, and the total ends at
            // 5.
            quesIndex += it.count
            bubbles.add(b)
        }
        result.exam?.let {
            paper = ExamResultConverter.toPaper(it, quesIndex)
        }
        // Once modSp is non-null, paper is never left null, even without exam data.
        if (paper == null) {
            paper = Paper()
        }
    }


    class BubbleItem : BaseBubble(), Serializable {
        var quesIndex = -1
        var quesSize = -1
    }
}
