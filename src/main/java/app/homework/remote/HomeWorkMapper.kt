/*
 * Converts a nullable HomeWorkResult into a HomeworkGroup whose items are HomeworkAnswer objects
 * built from the result's comments. A null input returns null, and a non-null input always returns
 * a group, even when it has no comments.
 */
package app.homework.remote

import cn.seldatra.istudy.cos.repo.api.result.HomeWorkResult
import homework.model.HomeworkAnswer
import homework.model.HomeworkGroup

object HomeWorkMapper: (HomeWorkResult?) -> HomeworkGroup? {

    override fun invoke(input: HomeWorkResult?) : HomeworkGroup? {
        var result: HomeworkGroup? = null
        input?.let {
            result = HomeworkGroup()
            // Null comments are dropped and each remaining one becomes one answer. When comments
            // is itself null, answers is null and the group's items stay at HomeworkGroup's
            // default.
            val answers = it.comments?.mapNotNull { comment ->
                if (comment == null) return@mapNotNull null
                HomeworkAnswer().apply {
                    name = comment.getCommentId()
                    val isByMe = comment.getCommentType()?.startsWith("student") == true
                    // The sound's url becomes content and its time becomes score, with 0 when time
                    // is null; without a sound both keep their defaults.
                    comment.getCommentSound()?.let { sound ->
                        this.content = sound.url
                        this.score = sound.time ?: 0
                    }
                    comment.getCommentImgs()?.let { images ->
                        this.imageUrls = images.filterNot { image -> image.img.isNullOrEmpty() }.map { image ->
                            image.img!!
                        }.toMutableList()
                    }
                }
            }

            answers?.let { list ->
                result?.items = list.toMutableList()
            }
        }
        return result
    }

}
