package app.part.callback

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.widget.KrcView
import cn.seldatra.istudy.part.ui.PartReadFragment
import cn.seldatra.istudy.part.widget.BubbleGroup
import com.airbnb.lottie.LottieAnimationView

/**
 * Reacts to read playback state: 1 starts and 2 pauses auto-scroll, and 4 finishes the reading.
 */
class ReadFragmentStateObserver(private val fragment: PartReadFragment) : Observer<Pair<*, *>> {

    override fun onChanged(v: Pair<*, *>) {
        // The state is read as any Number and truncated to an Int.
        when ((v.second as Number).toInt()) {
            1 -> {
                fragment.requireView().findViewById<KrcView>(R.id.mReadContentLabel).startAutoScroll()
            }
            2 -> {
                fragment.requireView().findViewById<KrcView>(R.id.mReadContentLabel).pauseAutoScroll()
            }
            4 -> {
                // Duration is converted from milliseconds to whole seconds, e.g. 12500 becomes
                // "12", and sent for both fields.
                PartReadFragment.getPartReadVM(fragment).trackCompleteRead(
                    fragment.page.id,
                    (AudioPlayer.getDuration() / 1000.0).toInt().toString(),
                    (AudioPlayer.getDuration() / 1000.0).toInt().toString()
                )
                val v = fragment.requireView().findViewById<KrcView>(R.id.mReadContentLabel)
                v.reset()
                // After reset the label is set to state 3, the finished state used here.
                v.state = 3
                fragment.requireView().findViewById<RecyclerView>(R.id.mReadWordRecyclerView).visibility = View.VISIBLE
                fragment.requireView().findViewById<BubbleGroup>(R.id.mBubbleGroup).visibility = View.VISIBLE
                // Bubble layout is delayed 100 ms so the newly visible group has been measured;
                // positions depend on its width and height.
                fragment.requireView().findViewById<RecyclerView>(R.id.mReadWordRecyclerView).postDelayed(
                    BubbleLayoutRunnable(fragment),
                    100
                )
                fragment.requireView().findViewById<LottieAnimationView>(R.id.mReadSwitchLottieAnimationView).visibility = View.VISIBLE
                fragment.requireView().findViewById<LottieAnimationView>(R.id.mReadSwitchLottieAnimationView).playAnimation()
            }
        }
    }

}
