package cos.lesson.listener

import cn.seldatra.istudy.course.ui.UnFinishLessonActivity

/**
 * 触发刷新
 */
class UnFinishLessonRefreshListener(
    private val activity: UnFinishLessonActivity
) : g.s.a.a.f.b {
    override fun a(refreshLayout: g.s.a.a.b.i) {
        activity.viewModel.keyword.postValue(activity.courseId)
    }
}
