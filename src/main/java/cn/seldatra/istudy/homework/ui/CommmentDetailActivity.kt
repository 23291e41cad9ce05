/*
 * Shows one homework comment. onCreate wires the toolbar, the photo pager and the sound button,
 * then asks CommentDetailVM for the homework by putting its id into idInput. CommentStateObserver
 * receives the states of commentDetail. Each page change rewrites the toolbar title as an n/total
 * counter based on pageCount. The sound button toggles the shared AudioPlayer on audioUrl, with
 * listener as the callback. The player is released when the screen stops. The companion lets
 * outside helpers reach the private loading layout, and defers the button reset until the screen
 * is resumed.
 */
package cn.seldatra.istudy.homework.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.audio.AudioPlayer
import app.homework.listener.CommentDetailFinishListener
import app.homework.listener.CommentDetailRefreshTask
import app.homework.listener.CommentStateObserver
import app.homework.listener.soundComplete
import app.loading.tips.TipsLayoutHelper
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.adapter.ImagePagerAdapter
import cn.seldatra.istudy.homework.viewmodel.CommentDetailVM
import cn.seldatra.istudy.homework.widget.CustomViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.seldatra.android.widget.view.QToolbar

/**
 * 评语详情: one comment of a homework, its photos in a pager and its sound, played on a tap.
 */
@Route(path = "/cos/homework/commentinfo")
class CommmentDetailActivity : BaseActivity(R.layout.cos_activity_comment_detail_layout), View.OnClickListener {

    @JvmField
    @Autowired(name = "homework_id")
    var homeworkId: String? = null

    @JvmField
    @Autowired(name = "comment_id")
    var commentId: String? = null

    /** the photo shown first */
    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    /**
     * The total number of photos, used as the denominator of the toolbar counter; it stays 0 until
     * assigned.
     */
    var pageCount = 0
    var audioUrl: String? = null
    var listener: AudioPlayer.AudioCallback? = null
    val mSimplePagerAdapter = ImagePagerAdapter()
    private lateinit var viewModel: CommentDetailVM
    /**
     * Built on first access, which must come after the layout is inflated because it looks up
     * mContentLayout; a retry runs CommentDetailRefreshTask.
     */
    private val loadManager by lazy {
        TipsLayoutHelper.Builder(findViewById<View>(R.id.mContentLayout))
            .setRetryListener(CommentDetailRefreshTask(this)).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<QToolbar>(R.id.mTitle).setNavigationOnClickListener(CommentDetailFinishListener(this))
        val pager = findViewById<CustomViewPager>(R.id.mViewPager)
        pager.adapter = mSimplePagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                updatePageTitle(i, pageCount)
            }
        })
        findViewById<View>(R.id.mVoiceAuditionBtn).setOnClickListener(this)
        viewModel = ViewModelProvider(this)[CommentDetailVM::class.java]
        // With this activity as owner, states arrive only while it is at least started, and
        // observation ends when it is destroyed.
        viewModel.commentDetail.observe(this, CommentStateObserver(this))
        loadComment()
    }

    /** (re)loads the homework whose comment this is */
    fun loadComment() {
        // A null homeworkId is sent as an empty string, so the view model always receives a
        // non-null input. Setting value must happen on the main thread.
        viewModel.idInput.value = homeworkId ?: ""
    }

    fun updatePageTitle(curIndex: Int, totalCount: Int) {
        // The index is zero-based, so page 0 of 5 shows 1/5.
        findViewById<QToolbar>(R.id.mTitle).title = "" + (curIndex + 1) + "/" + totalCount
    }

    /** a tap on the sound plays it, or pauses it while it plays */
    override fun onClick(v: View?) {
        // Without a sound url the tap does nothing.
        val url = audioUrl ?: return
        // Pauses only when the player is busy with this same url. If another clip is playing, or
        // this one is paused, the tap calls play(url) with listener as the callback.
        if (AudioPlayer.isPlaying && AudioPlayer.isCurrent(url)) {
            AudioPlayer.pause()
        } else {
            AudioPlayer.play(url, callback = listener)
        }
    }

    override fun onStop() {
        super.onStop()
        // the sound stops with the screen
        AudioPlayer.release()
        // Then soundComplete(this) runs, so the screen's sound state follows the released player.
        soundComplete(this)
    }

    companion object {
        /**
         * Gives outside helpers the lazily built loading layout; the first call builds it.
         */
        fun getLoadManager(activity: CommmentDetailActivity) = activity.loadManager

        /** the sound stopped: the button goes back to rest once the screen is resumed */
        fun launchResumedTask(activity: CommmentDetailActivity) {
            // launchWhenResumed suspends the block until the lifecycle is resumed, and cancels it
            // if the activity is destroyed first.
            activity.lifecycleScope.launchWhenResumed {
                soundComplete(activity)
            }
        }
    }
}
