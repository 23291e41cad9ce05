/*
 * Load-more posts courseId to the view model's keyword LiveData. postValue delivers later on the
 * main thread and keeps only the latest of several posts made before delivery.
 */
package cos.lesson.listener

import cn.seldatra.istudy.course.ui.UnFinishLessonActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 触发刷新
 */
class UnFinishLessonRefreshListener(
    private val activity: UnFinishLessonActivity
) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        activity.viewModel.keyword.postValue(activity.courseId)
    }
}
