/*
 * Shows one course's unfinished lessons in a list fed by UnFinishLessonViewModel. onCreate wires
 * the toolbar, the tips layout with its retry callback, the adapter and the refresh layout. It
 * then observes the view model and the "lesson" channel before calling loadData. The listener
 * classes receive this activity so they can call back into it.
 */
package cn.seldatra.istudy.course.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache2.ChannelRegistry
import app.loading.tips.TipsLayoutHelper
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.adapter.CourseTimeTableAdapter
import cn.seldatra.istudy.course.viewmodel.UnFinishLessonViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seldatra.android.widget.view.QToolbar
import cos.lesson.listener.UnFinishLessonBackListener
import cos.lesson.listener.UnFinishLessonDataObserver
import cos.lesson.listener.UnFinishLessonItemClickListener
import cos.lesson.listener.UnFinishLessonRefreshListener
import cos.lesson.listener.UnFinishLessonReloadObserver
import cos.lesson.listener.UnFinishLessonRetryCallback

/**
 * 待补课时: a course's lessons already due and not finished, 10 a page; pull down loads the first
 * page again, the end of the list loads the next.
 */
@Route(path = "/cos/course/unfinish")
class UnFinishLessonActivity : BaseActivity(R.layout.cos_activity_unfinish_lesson) {

    /**
     * Filled from the intent extra of the same name by the ARouter injector; it is null when that
     * extra is absent.
     */
    @Autowired(name = "courseId")
    @JvmField
    var courseId: String? = null

    lateinit var viewModel: UnFinishLessonViewModel
    lateinit var loadManager: TipsLayoutHelper
    lateinit var mTimeTableAdapter: CourseTimeTableAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<QToolbar>(R.id.mToolbar).setNavigationOnClickListener(UnFinishLessonBackListener(this))
        val refresh = findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
        loadManager = TipsLayoutHelper.Builder(refresh).setRetryListener(UnFinishLessonRetryCallback(this)).build()
        mTimeTableAdapter = CourseTimeTableAdapter(null, null, UnFinishLessonItemClickListener(this))
        findViewById<RecyclerView>(R.id.mUnFinishLessonRv).apply {
            adapter = mTimeTableAdapter
            layoutManager = LinearLayoutManager(this@UnFinishLessonActivity)
        }
        // Pull-down reloads the first page and ends the spinner at once, not when the data
        // arrives.
        refresh.setOnRefreshListener {
            loadData()
            it.finishRefresh()
        }
        refresh.setOnLoadMoreListener(UnFinishLessonRefreshListener(this))

        viewModel = ViewModelProvider(this)[UnFinishLessonViewModel::class.java]
        viewModel.unfinishedLessons.observe(this, UnFinishLessonDataObserver(this))
        // a lesson finished elsewhere leaves the list
        ChannelRegistry.Holder.instance.getChannel<Any>("lesson").observe(this, UnFinishLessonReloadObserver(this))
        // loadData runs last, after both observers are registered; it needs viewModel, which is
        // lateinit and assigned just above.
        loadData()
    }

    /** the first page again */
    fun loadData() {
        // Paging is reset before courseId is posted. postValue delivers later on the main thread,
        // so keyword's observers see page 1 and hasMore true.
        viewModel.page = 1
        viewModel.hasMore = true
        // MutableLiveData notifies observers even when the posted value equals the current one, so
        // every loadData call reaches them; a null courseId is posted as is.
        viewModel.keyword.postValue(courseId)
    }
}
