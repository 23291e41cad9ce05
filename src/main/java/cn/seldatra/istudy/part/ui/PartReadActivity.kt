/*
 * Shows a ReadPart's pages in a ViewPager2, one PartReadFragment per page, and decides what
 * happens once the reader pulls past the last page. onCreate registers a page callback that titles
 * the toolbar and, after a short delay, pushes the current page's id into PartReadVM. It then
 * attaches the adapter and view models only if partData is present, and otherwise finishes at
 * once. When the reader pulls past the last page, audio stops. If the part has questions an
 * ExamFragment is swapped in; if not, the next flow step runs and the activity closes.
 */
package cn.seldatra.istudy.part.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.audio.AudioPlayer
import app.resource.transform.ConsumableValue
import app.course.Part
import app.course.PartFlowManager
import app.part.callback.ReadActivityStateObserver
import app.part.callback.ReadBackObserver
import app.part.model.ReadPart

import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.exam.ui.vm.ExamViewModel
import cn.seldatra.istudy.part.vm.PartReadVM

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.seldatra.android.widget.view.QToolbar

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
@Route(path = "/cos/part/read")
class PartReadActivity : BaseActivity(R.layout.cos_part_read_activity) {

    companion object {
        const val START_INDEX = 0

        /**
         * Throws NullPointerException when partData is null; the pager has no pages to trigger the
         * callbacks that call this until the adapter is attached in the non-null branch of
         * onCreate.
         */
        fun getVO(activity: PartReadActivity): ReadPart {
            return activity.partData!!
        }
    }

    /**
     * The positive "later" button only closes the dialog, leaving the reader on the current page.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Back, whether from the system or the toolbar, never leaves directly: only the neutral exit
     * button finishes the activity.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(R.string.cmm_dialog_title)
            .setMessage(R.string.cos_part_read_exit)
            .setPositiveButton(R.string.cmm_later, DismissClickListener)
            .setNeutralButton(R.string.cmm_exit) { dialog, _ ->
                dialog.dismiss()
                this@PartReadActivity.finish()
            }
            .create().show()
    }

    @JvmField
    @Autowired(name = "data")
    var partData: ReadPart? = null
    @JvmField
    @Autowired(name = "part")
    var part: Part? = null

    private lateinit var mVM: PartReadVM
    private lateinit var mExamVM: ExamViewModel

    /**
     * Set when the end-of-part action starts, so later IDLE events from the pager cannot run it a
     * second time.
     */
    private var finishing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<QToolbar>(R.id.mQToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<ViewPager2>(R.id.mViewPager2).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Reset on DRAGGING and set on SETTLING; reaching IDLE while it is still false
                // means the drag never moved the pager to another page.
                private var dragged = false
                // Shared by both callbacks so a new selection or the end-of-part path can cancel a
                // pending delayed page update.
                private val handler = Handler()
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            dragged = false
                        }
                        ViewPager2.SCROLL_STATE_SETTLING -> {
                            dragged = true
                        }
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // This return leaves only onPageScrollStateChanged, so the pager keeps
                            // working while the activity closes.
                            if (finishing) {
                                return
                            }
                            // Idle without settling: the user pulled on past the last page
                            if (!dragged) {
                                // Only the last page counts: with 5 items this holds when
                                // currentItem is 4, so a failed pull on any earlier page does
                                // nothing.
                                if (this@PartReadActivity.findViewById<ViewPager2>(R.id.mViewPager2).currentItem == getVO(this@PartReadActivity).items.size - 1) {
                                    // Cancels any pending readResult update so no page id is
                                    // reported after the part ends.
                                    handler.removeCallbacksAndMessages(null)
                                    finishing = true
                                    dragged = true

                                    AudioPlayer.stopAll()
                                    partData?.run {
                                        if (this.hasQuestions()) {
                                            val fragmentManager = supportFragmentManager
                                            // commitAllowingStateLoss lets the swap go through
                                            // even if the activity's state has already been saved.
                                            val fragment = ExamFragment.newInstance(ArrayList())
                                            fragmentManager.beginTransaction()
                                                .replace(
                                                    R.id.content,
                                                    fragment,
                                                    "ExamFragment"
                                                )
                                                .commitAllowingStateLoss()
                                            // With questions the activity stays open showing the
                                            // exam, so the next step is not run and finish is not
                                            // called.
                                            return
                                        }
                                    }

                                    PartFlowManager.runNextStep(this@PartReadActivity, null)
                                    this@PartReadActivity.finish()
                                }
                            }
                        }
                        else -> {}
                    }
                }

                override fun onPageSelected(position: Int) {
                    this@PartReadActivity.findViewById<QToolbar>(R.id.mQToolbar).run {
                        this.title = "${position + 1}/${getVO(this@PartReadActivity).items.size}"
                    }
                    handler.removeCallbacksAndMessages(null)
                    // Works as a 300 ms debounce: a fast swipe through several pages cancels each
                    // earlier post, so only the page the reader stays on reports its id.
                    handler.postDelayed({
                        this@PartReadActivity.run {
                            val id = getVO(this).items[position].id
                            // Items without an id leave both LiveData values untouched.
                            id?.let {
                                mVM.also {readVm->
                                    if (readVm.readResult.value != null) {
                                        readVm.listenResult.value = readVm.readResult.value
                                    }
                                    readVm.readResult.value = ConsumableValue(it)
                                }
                            }
                        }
                    }, 300)
                }
            })
        }

        partData?.run {
            findViewById<ViewPager2>(R.id.mViewPager2).apply {
                // Keeps up to three pages on each side of the current one created, so nearby
                // fragments survive short swipes.
                offscreenPageLimit = 3
                adapter = object :
                    FragmentStateAdapter(supportFragmentManager, lifecycle) {
                    override fun getItemCount(): Int {
                        return getVO(this@PartReadActivity).items.size
                    }

                    override fun createFragment(position: Int): Fragment {
                        // Throws ClassCastException if any item is not a ReadPage.
                        val page = getVO(this@PartReadActivity).items[position] as ReadPart.ReadPage
                        return PartReadFragment().apply {
                            arguments = Bundle().apply {
                                putSerializable("page", page)
                            }
                        }
                    }
                }
            }

            // Scoped to this activity, so every caller that asks this activity's ViewModelProvider
            // gets the same instances.
            mVM = ViewModelProvider(this@PartReadActivity).get(PartReadVM::class.java)
            mVM.lessonInfo = part

            mExamVM = ViewModelProvider(this@PartReadActivity).get(ExamViewModel::class.java)
            mExamVM.errorCodeLive.observe(this@PartReadActivity, ReadBackObserver(this@PartReadActivity))
            mExamVM.statusLive.observe(this@PartReadActivity, ReadActivityStateObserver(this@PartReadActivity))
        }?:kotlin.run {
            finish()
            return
        }
    }
}
