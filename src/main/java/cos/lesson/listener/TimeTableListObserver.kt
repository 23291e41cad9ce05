/*
 * Turns time-table list results into UI for a TimeTableFragment: the fragment's loadManager
 * switches between loading, error, empty and content, and the lessons go into its
 * timeTableAdapter. Only the first non-empty success scrolls the list to the adapter's
 * todayPosition, so later refreshes leave the scroll place alone.
 */
package cos.lesson.listener

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.data.Resource
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.ui.TimeTableFragment
import app.part.model.LessonItem

/**
 * 学习时间表内容监听
 */
class TimeTableListObserver<T>(
    private val fragment: TimeTableFragment
) : Observer<T> {
    override fun onChanged(it: T) {
        // The cast throws ClassCastException if the value is not a Resource, because T itself is
        // never checked.
        it as Resource<*>
        // status 顺序: 0 成功, 1 失败, 2 加载中
        when (it.status.ordinal) {
            0 -> {
                fragment.loadManager.showContent()
                val data = it.data as Collection<*>?
                if (data == null || data.isEmpty()) {
                    fragment.loadManager.showEmpty()
                } else {
                    // The answer-type flag comes from the first lesson only. A type above 1, for
                    // example 2, marks the whole list.
                    val isAnswerType = (it.data!! as List<LessonItem>)[0].type > 1
                    val list = it.data!! as List<LessonItem>
                    fragment.timeTableAdapter.updateData(list, true, isAnswerType)
                    if (fragment.firstLoad) {
                        fragment.firstLoad = false
                        fragment.timeTableAdapter.todayPosition.run {
                            if (this != -1) {
                                fragment.requireView().findViewById<RecyclerView>(R.id.mContentRv).scrollToPosition(this)
                            }
                        }
                    }
                }
            }

            1 -> {
                fragment.loadManager.showError()
            }

            2 -> {
                fragment.loadManager.showLoading()
            }
        }
    }
}
