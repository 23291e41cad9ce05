/*
 * Turns a network PartResult into a PartBase model. The mdType code picks the subclass, then the
 * id and optional lead settings are copied before the part parses the rest of the result itself.
 * As a (PartResult?) -> PartBase? object, it can be passed wherever a mapping function is
 * expected.
 */
package part.repo

import app.part.model.ExamPart
import app.part.model.FollowPart
import app.part.model.HomeworkPart
import app.part.model.PartBase
import app.part.model.PartSettings
import app.part.model.PartVideoData
import app.part.model.ReadPart
import app.part.model.ReviewPart
import cn.seldatra.istudy.cos.repo.api.result.PartResult

object PartResultMapper : (PartResult?) -> PartBase? {
    override fun invoke(result: PartResult?): PartBase? {
        // For example, mdType "yd" gives a ReadPart and "hw" gives a HomeworkPart. An unknown
        // code, or a null result, falls to a plain PartBase with type -1.
        val part: PartBase = when (result?.mdType) {
            "sp" -> {
                PartVideoData()
            }
            "yd" -> {
                ReadPart()
            }
            "gd" -> {
                FollowPart()
            }
            "fx" -> {
                ReviewPart()
            }
            "cs" -> {
                ExamPart()
            }
            "hw" -> {
                HomeworkPart()
            }
            else -> {
                PartBase().apply {
                    type = -1
                }
            }
        }
        // A null result returns null here, after the when has already fallen through to its else
        // branch.
        result ?: return null

        part.id = result.mdId

        result.lead?.let {
            val setting = PartSettings().apply {
                img = it.leadImg
                bgm = it.leadSound
                copyright = it.copyright
                // autoSkip is true only when overleap is exactly 1, so 0, 2 or any other value
                // gives false.
                autoSkip = it.overleap == 1
            }
            part.cover = setting
        }

        // Called last, once id and cover are already set on the part.
        part.parseResult(result)

        return part
    }
}
