/*
 * Flattens a plan list response into rows for a lesson list. When there is more than one plan,
 * each plan gets a group row (type 2) ahead of its lesson rows (type 3). Each lesson row copies
 * fields from the lesson and its list entry, and is marked open when today is on or after the
 * lesson's start day.
 */
package app.course.repo

import app.part.model.LessonItem
import cn.seldatra.istudy.course.repo.api.result.LessonListBean
import cn.seldatra.istudy.course.repo.api.result.TimeTablePlanListResult
import app.util.Strings
import app.cache.DateUtils
import java.util.Calendar
import java.util.Date

internal object TimeTablePlanListMapper : (TimeTablePlanListResult?) -> List<LessonItem>? {
    override fun invoke(planListResult: TimeTablePlanListResult?): List<LessonItem>? {
        // Null input gives null, while a result with null plans gives an empty list.
        if (planListResult == null) {
            return null
        }
        val list = mutableListOf<LessonItem>()
        planListResult.plans?.forEach { planItem ->
            if (planListResult.plans!!.size > 1) {
                val groupItem = LessonItem().also {
                    it.planTitle = planItem.planTitle
                    it.planName = planItem.plan_name
                    // plan group row
                    it.type = 2
                    it.total = planListResult.plans!!.size
                }
                list.add(groupItem)
            }
            planItem.lessonList?.forEach { item: LessonListBean ->
                val lesson = item.lesson
                // List entries without a lesson produce no row.
                if (lesson != null) {
                    val newItem = LessonItem().also {
                        it.lessonId = lesson.lessonId
                        it.name = lesson.lessonName
                        it.isToday = item.is_current
                        it.cover = lesson.lessonImg
                        // A missing state counts as not finished.
                        it.isFinished = (lesson.state?.isFinish) == true
                        it.index = lesson.relationName
                        // On both row types, total is the number of plans, not the number of
                        // lessons.
                        it.total = planListResult.plans!!.size
                        Strings.setStartTime(it, item.start_time)

                        // compare today with the day the lesson starts: -2 unknown, -1 before, 0 same day, 1 after
                        val now = Date()
                        val startDate = Strings.parseDate(DateUtils, (item.start_time))
                        // A missing or unparsable start time gives -2, which leaves the lesson
                        // closed.
                        val compare = if (startDate == null) {
                            -2
                        } else {
                            val cf = Calendar.getInstance()
                            cf.time = now
                            val cs = Calendar.getInstance()
                            cs.time = startDate
                            // Year, then month, then day of month are compared, and a later part
                            // is checked only while the earlier parts are equal. For example,
                            // months 5 against 4 decide the result as 1, even if the day of month
                            // would be 3 against 28.
                            var diff = cf.get(Calendar.YEAR) - cs.get(Calendar.YEAR)
                            if (diff == 0) {
                                diff = cf.get(Calendar.MONTH) - cs.get(Calendar.MONTH)
                            }
                            if (diff == 0) {
                                diff = cf.get(Calendar.DAY_OF_MONTH) - cs.get(Calendar.DAY_OF_MONTH)
                            }
                            if (diff < 0) -1 else if (diff > 0) 1 else 0
                        }
                        // A lesson is open when it starts today or earlier; -1 and -2 keep it
                        // closed.
                        it.isOpen = compare >= 0
                        // lesson row
                        it.type = 3
                    }
                    list.add(newItem)
                }
            }
        }
        return list
    }
}
