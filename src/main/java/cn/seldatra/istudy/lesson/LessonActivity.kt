/*
 * Shows a lesson and starts its parts. onCreate wires the back button, the app-bar listener, the
 * part list and the loading layout. It observes LessonViewModel's lessonResult through
 * LessonStateObserver and the "lesson" channel through LessonRefreshObserver, then requests the
 * lesson when an id came with the route. units is the list the adapter draws from and that
 * startPart copies into PartFlowManager, so whatever fills it must also notify the adapter.
 * onNewIntent re-injects the route fields and reloads when the flow returns with refresh set.
 */
package cn.seldatra.istudy.lesson

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache2.ChannelRegistry
import app.course.Part
import app.course.PartFlowManager
import app.course.model.CourseInfo
import app.data.Resource
import app.image.ImageRequest
import app.lesson.ui.BackClickListener
import app.lesson.ui.LessonRefreshObserver
import app.lesson.ui.LessonRetryTask
import app.lesson.ui.LessonStateObserver
import app.lesson.ui.ToolbarOffsetListener
import app.loading.tips.TipsLayoutHelper
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.lesson.vm.LessonViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout

/**
 * 课节页: the lesson's cover, index, name and detail, its parts with their state and the report
 * button. A part starts the part flow there, running on through the lesson's later parts.
 */
@Route(path = "/cos/lesson/enter")
class LessonActivity : BaseActivity(R.layout.cos_activity_lesson) {

    @Autowired(name = "lesson_id")
    @JvmField var lessonId: String? = null

    @Autowired(name = "refer")
    @JvmField var refer: String? = null

    /**
     * The parts in display order. An index in this list is both the row position and the flow's
     * starting step.
     */
    val units = ArrayList<CourseInfo.CourseUnit>()

    /**
     * Lazy, so the ViewModelProvider lookup runs on first use, once the activity exists.
     */
    val viewModel by lazy { obtainViewModel(this) }

    private val adapter = LessonAdapter()
    /**
     * Assigned in onCreate; calling stateView() before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tips: TipsLayoutHelper

    fun lessonAdapter() = adapter

    fun stateView() = tips

    /** the list shows while there are parts; the empty view otherwise */
    fun refreshState() {
        // INVISIBLE keeps the list's space in the layout, unlike GONE. hasItems is a flag separate
        // from units.size, so callers must keep the two in step.
        findViewById<View>(R.id.lesson_list).visibility = if (adapter.hasItems) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.lesson_back).setOnClickListener(BackClickListener(this))
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(ToolbarOffsetListener(this))
        findViewById<RecyclerView>(R.id.lesson_list).apply {
            layoutManager = LinearLayoutManager(this@LessonActivity)
            adapter = this@LessonActivity.adapter
        }
        // Wraps lesson_content in a tips layout whose retry runs LessonRetryTask.
        tips = TipsLayoutHelper.Builder(findViewById(R.id.lesson_content)).let {
            it.retryListener = LessonRetryTask(this)
            it.build()
        }
        // The suppressed unchecked cast lets the raw-typed observer stand as an Observer of
        // Resource<CourseInfo>.
        @Suppress("UNCHECKED_CAST")
        viewModel.lessonResult.observe(this, LessonStateObserver<Any>(this) as Observer<Resource<CourseInfo>>)
        // a finished part's report tells the lesson to load its states again
        ChannelRegistry.Holder.instance.getChannel<String?>("lesson").observe(this, LessonRefreshObserver<Any>(this))
        // Without a lesson_id nothing is requested, and the screen stays in its initial state.
        lessonId?.let { viewModel.requestLesson(it) }
    }

    /** The flow comes back here (singleTask) with refresh once its parts are done. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first, because the injector reads getIntent(); without it the old
        // extras would be injected again.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        // refresh defaults to false, so a plain return to this screen keeps the data already
        // shown.
        if (intent.getBooleanExtra("refresh", false)) lessonId?.let { viewModel.requestLesson(it) }
    }

    /** Fills the flow's part list with the lesson's parts and runs it from [position]. */
    fun startPart(position: Int) {
        // Nothing starts until the lesson has loaded.
        val lesson = viewModel.lesson ?: return
        PartFlowManager.reset()
        units.forEach {
            // Every part of the lesson is added, not only those from position on. Each carries the
            // lesson's remark, its id (empty when null), the unit id, whether it is done, and a
            // constant 1.
            PartFlowManager.partList.add(Part(lesson.remark, lessonId ?: "", it.unitId, it.done, 1))
        }
        // A tap on the second row sets stepIndex to 1, the zero-based index into the partList
        // built above.
        PartFlowManager.stepIndex = position
        PartFlowManager.fillStepQueue()
        PartFlowManager.runNextStep(this, null)
    }

    inner class LessonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var hasItems = false

        /**
         * Counts units directly, so any change to units needs a matching notify call on this
         * adapter.
         */
        override fun getItemCount() = units.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cos_lesson_part_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val unit = units[position]
            val view = holder.itemView
            // A cover that fails to load shows bg_cover_def.
            ImageRequest.Builder(unit.unitUrl).apply { errorResId = R.drawable.bg_cover_def }.into(view.findViewById<ImageView>(R.id.part_img))
            view.findViewById<TextView>(R.id.part_name).text = unit.unitName
            view.findViewById<TextView>(R.id.part_state).text =
                if (unit.done) getString(R.string.cos_part_done, unit.progress) else getString(R.string.cos_part_start)
            // The position is read at click time rather than captured at bind, so the row's
            // current index is used even after the list changes.
            view.setOnClickListener { startPart(holder.bindingAdapterPosition) }
        }
    }

    /** Reports the app bar's state: expanded, collapsed or in between. */
    abstract class BaseOffsetListener : AppBarLayout.OnOffsetChangedListener {
        enum class State { EXPANDED, COLLAPSED, IDLE }

        /**
         * Null before the first offset arrives, so the first callback always reports a state.
         */
        private var current: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // Offsets are 0 when fully expanded and grow more negative as the bar scrolls up, so
            // their magnitude is compared with totalScrollRange. With a range of 300, an offset of
            // -300 is COLLAPSED and -120 is IDLE.
            val state = when {
                verticalOffset == 0 -> State.EXPANDED
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
                else -> State.IDLE
            }
            // Only changes are reported, so subclasses are not called on every pixel of scroll.
            if (state != current) {
                current = state
                onStateChanged(appBarLayout, state)
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    }

    companion object {
        /**
         * Going through ViewModelProvider returns the same LessonViewModel for the activity's
         * whole lifetime, including across rotation.
         */
        fun obtainViewModel(activity: LessonActivity) = ViewModelProvider(activity)[LessonViewModel::class.java]
    }
}
