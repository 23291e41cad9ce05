/*
 * Whatever value is emitted, each change logs a refresh and reloads the timetable for the
 * fragment's timeTableId and parentId.
 */
package cos.lesson.listener

import androidx.lifecycle.Observer
import app.log2.Logger
import cn.seldatra.istudy.course.ui.TimeTableFragment

/**
 * 课程表刷新监听
 */
class TimeTableRefreshObserver<T>(
    private val fragment: TimeTableFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        Logger.log("lesson", "refresh timeTable")
        fragment.timeTableViewModel.loadTimeTable(
            fragment.timeTableId, fragment.parentId
        )
    }
}
