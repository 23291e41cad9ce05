/*
 * Shows the cover screen for one course part, reached at /cos/part/cover. onCreate needs part to
 * be set already and picks the portrait or landscape layout from part.orientation. It then sends a
 * show trace with the course, lesson and module ids and wires four PartCoverVM LiveData streams to
 * callback observers before updateViewModel pushes the part's data in. onPause and onResume pass
 * different status codes to the view model.
 */
package cn.seldatra.istudy.part.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.course.Part
import app.part.callback.CoverAudioObserver
import app.part.callback.CoverNavigateObserver
import app.part.callback.CoverStateObserver
import app.part.callback.PartPlayerCallback
import app.part.callback.PlayStatusObserver
import app.course.PartFlowManager
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.vm.PartCoverVM
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.seldatra.android.widget.view.QToolbar
import app.loading.tips.TipsLayoutHelper
import app.trace.api.TraceBuilder
import app.cache.ToastUtils

@Route(path = "/cos/part/cover")
class PartCoverActivity : BaseActivity(R.layout.cos_activity_part_cover) {

    @Autowired(name = "part")
    @JvmField var part: Part? = null

    @Autowired(name = "ori")
    @JvmField var origin: Int = defaultCode

    /**
     * Built on first access, so findViewById of part_wrap runs against the layout already chosen
     * in onCreate.
     */
    private val playerHolder by lazy {
        TipsLayoutHelper.Builder(findViewById(R.id.part_wrap))
            .setRetryListener(PartPlayerCallback(this)).build()
    }

    val player get() = playerHolder
    lateinit var mPartVM: PartCoverVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The local copy lets the null check smart-cast; a missing part ends the activity with an
        // error toast before any layout, trace or view model setup happens.
        val part = part
        if (part == null) {
            ToastUtils.showToast(R.string.exm_res_load_error)
            finish()
            return
        }
        setContentView(if (part.orientation == 1) R.layout.cos_activity_part_cover
        else R.layout.cos_activity_part_cover_land)
        setScreenOrientation(part.orientation)

        // trace
        TraceBuilder(this, "show_guide_module", "1", null).apply {
            putString("course_id", part.courseId)
            putString("lesson_id", part.lessonId)
            putString("module_id", part.partId)
            send()
        }

        if (part.orientation == 0) {
            applyWindowMode(1)
        }

        findViewById<QToolbar>(R.id.toolbar).setNavigationOnClickListener {
            PartFlowManager.start(this)
        }

        mPartVM = ViewModelProvider(this)[PartCoverVM::class.java]

        mPartVM.partLive.observe(this, CoverStateObserver(this))
        mPartVM.coverState.observe(this, CoverNavigateObserver(this))
        mPartVM.playStatus.observe(this, PlayStatusObserver)
        mPartVM.bgmUrlLive.observe(this, CoverAudioObserver(this))
        updateViewModel()
    }

    override fun onPause() {
        super.onPause()
        mPartVM.handleStatus(-2)
    }

    override fun onResume() {
        super.onResume()
        mPartVM.handleStatus(-1)
    }

    fun updateViewModel() {
        // Returns without touching the view model when there is no partId, and autoPlay falls back
        // to false when isFinished is null. partId is a LiveData assigned last, so anything
        // reacting to it sees coverImage, audioUrl and autoPlay already set.
        val partId = part?.partId ?: return
        val courseId = part?.courseId ?: ""
        val lessonId = part?.lessonId ?: ""
        val isFinished = part?.isFinished
        mPartVM.coverImage = courseId
        mPartVM.audioUrl = lessonId
        mPartVM.autoPlay = isFinished?:false
        mPartVM.partId.value = partId
    }


    companion object {

        const val defaultCode = 0

    }
}
