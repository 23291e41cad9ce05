/*
 * Shows one reading page passed as the "page" argument: a KrcView content label, a cover image, a
 * horizontal row of dictionary words and a group of tappable bubbles. initView reads the page and
 * view models, registers the observers, sets up the views and starts fetching the page's krc file,
 * whose content loadContent handles once it arrives. initData fills the bubbles and sends a trace
 * event. onPause and onResume drive the shared AudioPlayer.instance and the label's auto-scroll
 * from the label's state, and onDestroyView releases the player. A failed fetch leaves the plain
 * words showing and sets needReload, so the next onResume tries again.
 */
package cn.seldatra.istudy.part.ui

import android.app.Application
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import app.cache.ScreenSize
import app.part.callback.ReadFragmentStateObserver
import app.part.callback.WordAnalysisClickListener
import app.part.callback.loadContent
import app.part.model.ReadPart
import app.res.ResFetcher
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM
import cn.seldatra.istudy.exam.widget.KrcView
import cn.seldatra.istudy.part.vm.PartReadVM
import cn.seldatra.istudy.part.widget.BubbleGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ReadFragmentObserver

class PartReadFragment: BaseFragment(R.layout.cos_part_read_fragment) {
    lateinit var partReadVM: PartReadVM
    lateinit var audioPlayVM: AudioPlayVM
    /**
     * Set only in initView and read by nearly every other method, so touching it before initView
     * has run throws.
     */
    lateinit var page: ReadPart.ReadPage
    private lateinit var wordAdapter: WordAdapter

    var needReload = false

    /**
     * Looks the view up again on each call through requireView, so it throws when the fragment
     * currently has no view.
     */
    fun getCachedView(id: Int): View = requireView().findViewById(id)

    override fun initView(rootView: View) {

        val argsPage = arguments?.getSerializable("page")
        // A missing "page" argument or one of another type makes this cast throw.
        page = argsPage as ReadPart.ReadPage
        // The activity's provider shares one PartReadVM with the activity's other fragments, while
        // AudioPlayVM belongs to this fragment alone.
        partReadVM = ViewModelProvider(requireActivity()).get(PartReadVM::class.java)
        audioPlayVM = ViewModelProvider(this).get(AudioPlayVM::class.java)

        // One observer class serves both results and is told them apart by its first argument: 0
        // for listenResult, 1 for readResult.
        partReadVM.listenResult.observe(this, ReadFragmentObserver<Any>(0, this))
        partReadVM.readResult.observe(this, ReadFragmentObserver<Any>(1, this))
        audioPlayVM.stateLive.observe(this, ReadFragmentStateObserver(this))

        wordAdapter = WordAdapter()

        rootView.findViewById<RecyclerView>(R.id.mReadWordRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@PartReadFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = wordAdapter
        }

        rootView.findViewById<KrcView>(R.id.mReadContentLabel).apply {
            setFocusRow(0)
            setLineSpacingExtra(ScreenSize.dpToPx(8f).toFloat())
            setTextSize(ScreenSize.dpToPx(24f))
            // The plain words appear at once, before any krc file is fetched.
            setText(page.voiceTextVO?.words)
        }
        rootView.findViewById<ImageView>(R.id.mReadCoverImg).let {
            // A null image URL becomes an empty string.
            ResFetcher.loadImage(this, it, page.img ?: "", 0)
        }

        // download the krc file
        this.downloadAndPlayAudio()
    }

    override fun onPause() {
        super.onPause()

        Log.d("PartReadFragment", "onPause id:${page.voiceTextVO?.id}")

        val contentLabel = requireView().findViewById<KrcView>(R.id.mReadContentLabel)
        // Only state 1 pauses the shared player and the auto-scroll; any other state leaves both
        // as they are.
        if (contentLabel.state == 1) {
            AudioPlayer.instance.pause()
            contentLabel.pauseAutoScroll()
        }
    }

    override fun onResume() {
        super.onResume()

        // This retries a fetch that earlier returned no file, before the label's state is checked.
        if (needReload) {
            this.downloadAndPlayAudio()
        }

        Log.d("PartReadFragment", "onResume id:${page.voiceTextVO?.id}")

        val contentLabel = requireView().findViewById<KrcView>(R.id.mReadContentLabel)
        // Only state 2 resumes playback, and auto-scroll restarts only if the label also has rows.
        if (contentLabel.state == 2) {
            AudioPlayer.instance.resume()
            if (contentLabel.rows.isNotEmpty() && contentLabel.state == 2) {
                contentLabel.startAutoScroll()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        Log.d("PartReadFragment", "onStart id:${page.voiceTextVO?.id}")
    }

    override fun onStop() {
        super.onStop()

        Log.d("PartReadFragment", "onStop id:${page.voiceTextVO?.id}")
    }

    override fun onDestroyView() {
        // The player is the shared instance, so releasing it here affects every other user of
        // AudioPlayer.instance as well.
        AudioPlayer.instance.release()
        super.onDestroyView()
    }

    override fun initData() {
        // 气泡
        val bubbleGroup = requireView().findViewById<BubbleGroup>(R.id.mBubbleGroup)
        // A null bubble list gives an empty list, and each bubble becomes a fixed 60dp square at
        // its left/top position, with null image or sound turned into "".
        val bubbles = page.bubbles?.map {
            BubbleGroup.Bubble(
                image = it.img ?: "",
                voice = it.sound ?: "",
                x = it.left,
                y = it.top,
                width = ScreenSize.dpToPx(60f),
                height = ScreenSize.dpToPx(60f),
            )
        } ?: listOf()
        bubbleGroup.listener = object : BubbleGroup.BubbleClickListener {
            override fun onBubbleClick(view: View, bubble: BubbleGroup.Bubble?) {
                // A tap only records a click for this page with the kind "bubble"; the tapped
                // bubble itself is not used here.
                partReadVM.trackReadClick(page.id, "bubble")
            }
        }
        // Clearing first means a repeated initData replaces the bubbles instead of appending a
        // second copy.
        bubbleGroup.bubbles.clear()
        if (bubbles.isNotEmpty()) {
            bubbleGroup.bubbles.addAll(bubbles)
        }

        // 【阅读】track

        val readId = page.id
        // A null list gives the string "null" rather than "0", since toString on a null Int?
        // returns "null"; three bubbles give "3".
        val bubbleNum = page.bubbles?.size.toString()
        val wordNum = page.dicts?.size.toString()

        TraceBuilder(partReadVM.getApplication<Application>(), "", "", null).apply {
            putString("course_id", partReadVM.lessonInfo?.courseId)
            putString("lesson_id", partReadVM.lessonInfo?.lessonId)
            putString("module_id", partReadVM.lessonInfo?.partId)
            putString("bubble_number", bubbleNum)
            putString("word_number", wordNum)
            putString("read_id", readId)
            // Status is "1" only when isFinished is exactly true, so a null lessonInfo sends "0"
            // along with null ids.
            putString("status", if (partReadVM.lessonInfo?.isFinished == true) "1" else "0")
        }.send()
    }

    private fun downloadAndPlayAudio() {
        // With no voice text, or a null or empty krc file, nothing is fetched, needReload stays as
        // it was and the label keeps the plain words.
        val krcFile = page.voiceTextVO?.krcFile ?: return
        if (krcFile.isEmpty()) return

        lifecycleScope.launch(Dispatchers.Main) {
            ResFetcher.fetch(krcFile) { file ->
                if (file != null) {
                    // If the fragment has been detached by the time the fetch finishes, the file
                    // is dropped.
                    if (!isAdded) return@fetch
                    // Relaunching in lifecycleScope on Main runs loadContent on the main thread,
                    // whatever thread the callback came on, and cancels it with the fragment's
                    // lifecycle.
                    lifecycleScope.launch(Dispatchers.Main)   {  loadContent(file, this@PartReadFragment) }
                } else {
                    // The flag is set before the view lookup, so a retry happens on the next
                    // onResume even when the view is already gone.
                    needReload = true
                    val contentLabel = view?.findViewById<KrcView>(R.id.mReadContentLabel) ?: return@fetch
                    contentLabel.setText(page.voiceTextVO?.words)
                }
            }
        }
    }

    /**
     * Reads page.dicts afresh on every call and exposes the outer fragment through fragment, and
     * itself through each Holder's adapter.
     */
    inner class WordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fragment get() = this@PartReadFragment

        inner class Holder(view: View): RecyclerView.ViewHolder(view) {
            val adapter get() = this@WordAdapter
        }

        override fun getItemCount(): Int {
            // A null dictionary list shows no items.
            return page.dicts?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.cos_part_read_word_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is Holder) return
            // This throws if dicts has become null since the item count was taken.
            val item = page.dicts?.get(position)!!
            holder.itemView.findViewById<TextView>(R.id.mWordLabel).apply {
                text = item.name
            }
            // Each bind attaches a fresh listener that carries this holder and item.
            holder.itemView.setOnClickListener(WordAnalysisClickListener(holder, item))
        }
    }

    companion object {
        @JvmStatic
        fun getPage(fragment: PartReadFragment) = fragment.page

        @JvmStatic
        fun getPartReadVM(fragment: PartReadFragment) = fragment.partReadVM
    }
}
