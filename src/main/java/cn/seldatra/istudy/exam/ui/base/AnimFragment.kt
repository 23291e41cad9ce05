/*
 * Shows a full-screen dialog that plays Lottie animations and queues asset audio for the exam
 * screens. The dialog cannot be cancelled by the user. Once the activity is created it shares the
 * activity-scoped AnimViewModel and observes its resultLive. The companion helpers take the
 * fragment as an argument. playAnimation needs the fragment's view to exist already. loadAnimation
 * turns an asset name into an audio task and enqueues it while holding a lock on AudioPlayer.
 */
package cn.seldatra.istudy.exam.ui.base

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import exam.anim.listener.AnimObserver
import exam.anim.listener.AnimStateListener
import exam.anim.listener.AnimWebCallback
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.vm.AnimViewModel
import com.airbnb.lottie.LottieAnimationView
import app.audio.AudioPlayer

class AnimFragment: DialogFragment() {
    /**
     * Set in onActivityCreated, so calling getViewModel before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AnimViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so every fragment of the same activity that asks for
        // AnimViewModel gets this same instance.
        viewModel = ViewModelProvider(requireActivity())[AnimViewModel::class.java]
        viewModel.resultLive.observe(this, AnimObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreen)
        // Back presses and touches outside do not dismiss the dialog; only code can close it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exm_anim_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun getViewModel(fragment: AnimFragment) = fragment.viewModel

        fun playAnimation(fragment: AnimFragment, animRes: Int, repeatCount: Int) {
            // requireView throws if the view is not created yet or has already been destroyed.
            val animView = fragment.requireView().findViewById<LottieAnimationView>(R.id.exam_anim)
            animView.frame = 1
            animView.setAnimation(animRes)
            animView.repeatCount = repeatCount
            // Each call adds one more AnimStateListener to the same view, and listeners from
            // earlier calls stay attached.
            animView.addAnimatorListener(AnimStateListener(fragment))
            animView.playAnimation()
        }

        fun loadAnimation(fragment: AnimFragment, assetName: String) {
            val pre = "assets://"
            val callback = AnimWebCallback(fragment)
            // 创建并入队任务时锁住播放器
            synchronized(AudioPlayer) {
                val task = AudioPlayer.AudioTask(pre + assetName, null, AudioManager.AUDIOFOCUS_GAIN, callback)
                task.focusGain = AudioManager.AUDIOFOCUS_GAIN
                AudioPlayer.enqueue(task)
            }
        }
    }
}
