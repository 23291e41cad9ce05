/*
 * Plays a course part's video and ties its question cue points, exam state and analytics to the
 * player. onCreate builds both view models, attaches the observers, injects the intent extras,
 * passes ids to the exam model and seeds the markers. Player callbacks from the base class then
 * update the video view model: handleBubble mirrors the bubble index, onVideoStart records
 * first-start values once, and onVideoFinish stamps the finish time and moves the part flow on.
 * onDestroy reports what was recorded. mVideoPartVM is assigned in onCreate, and every callback
 * that reads it needs that to have happened first.
 */
package cn.seldatra.istudy.part.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.log2.Logger
import app.trace.api.TraceBuilder
import app.player.model.PlaybackSegment as Bubble
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.part.vm.PartVideoVM
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.vplayer.exo.ui.VideoActivity
import app.course.Part
import app.course.PartFlowManager
import app.part.model.PartVideoData
import app.part.callback.BubbleResultObserver
import app.part.callback.VideoGroupObserver
import app.part.callback.VideoQuesObserver

@Route(path = "/cos/part/video")
class PartVideoActivity: VideoActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    // controllers
    lateinit var mVideoPartVM: PartVideoVM
    /**
     * Gets course, lesson and module ids from partInfo in onCreate, and its statusLive drives
     * BubbleResultObserver.
     */
    lateinit var examVM: ExamViewModel

    // parameters
    @JvmField
    @Autowired(name = "data")
    var courseData: PartVideoData? = null

    @JvmField
    @Autowired(name = "part")
    var partInfo: Part? = null

    @JvmField
    var videoExamKey = "video_exam"

    fun getBubbles(): List<Bubble> {
        return mVideoPartVM.markers
    }

    /**
     * With 3 markers, position 3 or -1 gets a new empty Bubble instead of throwing.
     */
    override fun getBubbleAt(position: Int): Bubble {
        val bubbles = mVideoPartVM.markers
        return if (position >= 0 && position < bubbles.size) bubbles[position] else Bubble()
    }

    override fun getCuePoints(): List<Bubble> = getBubbles()

    /**
     * The super call runs first, so the bubbleIndex it sets is what gets published to observers of
     * _bubbleIndex.
     */
    override fun handleBubble(reason: Int) {
        super.handleBubble(reason)
        mVideoPartVM._bubbleIndex.value = bubbleIndex
    }

    // after a bubble's questions the video plays on; at its end the flow goes on to the report
    override fun onVideoFinish() {
        // Until completed is set, the base behaviour runs. After that, totalDuration gets the
        // wall-clock finish time in ms, which onDestroy reports as complete_timestamp.
        if (!completed) return super.onVideoFinish()
        mVideoPartVM.totalDuration = System.currentTimeMillis()
        PartFlowManager.runNextStep(this, null)
    }

    override fun onPlayError(error: Int, message: String?) {
        Logger.error("VIDEO", "$error, $message")
        // Error 3 is reported as "VIDEO_ERR_3". If handler is null, the error is only logged.
        Logger.handler?.report("VIDEO_ERR_$error")
    }

    override fun onBackPressed() {
        // Pauses with 0 while the dialog is open. "Later" resumes with 1, and "exit" restarts the
        // part flow and finishes this activity.
        setPlayState(0)
        AlertDialog.Builder(this)
            .setTitle(R.string.cmm_dialog_title)
            .setMessage(R.string.cos_part_read_exit)
            .setPositiveButton(R.string.cmm_later) { dlg, _ ->
                setPlayState(1)
                dlg.dismiss()
            }
            .setNeutralButton(R.string.cmm_exit) { dlg, _ ->
                dlg.dismiss()
                PartFlowManager.start(this)
                this@PartVideoActivity.finish()
            }
            .create().show()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun playWithTransition(action: () -> Unit) {
        // Does nothing when container is null. Otherwise it overlays a TransitionView, starts it
        // 200 ms later, and when it ends removes it before running action.
        container?.let { group ->
            val transitionView = TransitionView(group.context)
            transitionView.setListener(object : TransitionView.OnTransitionListener {
                override fun onTransitionEnd() {
                    container?.removeView(transitionView)
                    action()
                    Logger.info("VIDEO", "transition completed")
                }
            })
            group.addView(transitionView)
            group.postDelayed(object : Runnable {
                override fun run() {
                    transitionView.start()
                }
            }, 200)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 保持屏幕常量
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 设置导航栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val typedValue = TypedValue()
            val resolved = theme.resolveAttribute(R.attr.colorBackground, typedValue, true)
            // If colorBackground does not resolve, the navigation bar falls back to black.
            window.navigationBarColor = if (resolved) typedValue.data else Color.BLACK
        }

        // The on-screen back control goes through the same confirmation dialog.
        setBackClickListener(View.OnClickListener { onBackPressed() })

        // 初始化
        mVideoPartVM = ViewModelProvider(this)[PartVideoVM::class.java]
        examVM = ViewModelProvider(this)[ExamViewModel::class.java]
        // These observers are attached before the extras are injected. Setting detailLive later
        // fires VideoGroupObserver.
        mVideoPartVM.detailLive.observe(this, VideoGroupObserver(this))
        mVideoPartVM.markersLive.observe(this, VideoQuesObserver(this))
        examVM.statusLive.observe(this, BubbleResultObserver(this))

        // 注入参数
        ARouter.getInstance().inject(this)
        // With no part extra, the ids become empty strings and hasChecked becomes false.
        examVM.courseId = partInfo?.courseId ?: ""
        examVM.lessonId = partInfo?.lessonId ?: ""
        examVM.moduleId = partInfo?.partId ?: ""
        examVM.hasChecked = partInfo?.isFinished ?: false

        // 数据初始化
        val data = courseData
        // Without the data extra, detailLive stays unset and the markers stay empty.
        if (data != null) {
            mVideoPartVM.detailLive.value = data
            // a view model kept from before a configuration change already holds them
            if (mVideoPartVM.markers.isEmpty()) mVideoPartVM.markers.addAll(data.bubbles)
        }

        // 视频发起时的统计信息
        TraceBuilder(this, "", "", null)
            .putString("course_id", courseData?.courseId)
            .putString("lesson_id", courseData?.lessonId)
            .putString("module_id", courseData?.id)
            .putInt("status", if (courseData?.isComplete == true) 1 else 0)
            .send()
    }

    override fun onVideoStart() {
        Logger.info("VIDEO", "onVideoStart")
        val position = getPlayedTime()
        val duration = playerView.player?.duration ?: -1L

        // Only the first start is recorded. lastPosition gets the played position, segmentStart
        // gets the player duration (-1 when there is no player), and segmentEnd gets the
        // wall-clock ms.
        if (mVideoPartVM.lastPosition < 0) {
            mVideoPartVM.lastPosition = position
            mVideoPartVM.segmentStart = duration
            mVideoPartVM.segmentEnd = System.currentTimeMillis()
        }
    }

    /**
     * The position is in ms and is sent in whole seconds, so 125400 becomes 125.
     */
    override fun onSeek(position: Long) {
        // 统计拖动播放事件
        TraceBuilder(this, "", "", null)
            .putString("course_id", courseData?.courseId)
            .putString("lesson_id", courseData?.lessonId)
            .putString("module_id", courseData?.id)
            .putLong("seek_to", position / 1000)
            .send()
    }

    /**
     * Converts every value to seconds. total_time comes from segmentStart, start_timestamp from
     * segmentEnd and start_time from lastPosition. The played time is read before super.onDestroy
     * runs.
     */
    override fun onDestroy() {
        TraceBuilder(this, "", "", null)
            .putString("course_id", courseData?.courseId)
            .putString("lesson_id", courseData?.lessonId)
            .putString("module_id", courseData?.id)
            .putLong("total_time", mVideoPartVM.segmentStart / 1000)
            .putLong("start_timestamp", mVideoPartVM.segmentEnd / 1000)
            .putLong("start_time", mVideoPartVM.lastPosition / 1000)
            .apply {
                // If totalDuration is 0 because no completed finish happened, complete_timestamp
                // is left out.
                if (mVideoPartVM.totalDuration > 0) {
                    putLong("complete_timestamp", mVideoPartVM.totalDuration / 1000)
                }
            }
            .putLong("quit_timestamp", System.currentTimeMillis() / 1000)
            .putLong("quit_time", getPlayedTime() / 1000).send()

        super.onDestroy()
    }
}
