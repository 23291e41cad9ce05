/*
 * Full-screen dialog for one dictionary entry passed as the "analysis" argument, showing its
 * description, image and a Lottie voice icon. The entry's sound plays once when the view is
 * created and again on each tap of the icon. The icon animates only after the player reports
 * ready, and it is reset to frame 0 on failure, on the player's resume callback and when the
 * dialog pauses, at which point all audio also stops.
 */
package cn.seldatra.istudy.part.ui

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.audio.AudioPlayer
import app.util.toResFile as toAudioKey
import app.part.model.ReadPart
import app.res.ResFetcher
import cn.seldatra.istudy.base.BaseDialogFragment
import cn.seldatra.istudy.cos.R
import com.airbnb.lottie.LottieAnimationView

class PartReadWordAnalysisDialogFragment: BaseDialogFragment() {

    private lateinit var analysis: ReadPart.Dict

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cos_part_read_word_analysis_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        AudioPlayer.instance.stopAll()
        stopVoice()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click listener makes the background consume taps instead of letting them fall through
        // to views beneath.
        view.findViewById<View>(R.id.mBg).setOnClickListener(NoOpClickListener)

        // A missing or mistyped argument makes this cast throw.
        analysis = (arguments?.getSerializable("analysis") as ReadPart.Dict)

        view.findViewById<TextView>(R.id.mAnalysisTxtLabel).apply {
            text = analysis.define_desc
            // Long descriptions scroll inside the text view.
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        view.findViewById<ImageView>(R.id.mAnalysisCoverImg).apply {
            ResFetcher.loadImage(this@PartReadWordAnalysisDialogFragment, this, analysis.img ?: "", 0)
        }
        view.findViewById<AppCompatImageView>(R.id.mAnalysisCloseImg).apply {
            setOnClickListener {
                this@PartReadWordAnalysisDialogFragment.dismiss()
            }
        }
        view.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg).apply {
            setOnClickListener { playVoice() }
        }

        playVoice()
    }

    private fun stopVoice() {
        view?.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg)?.let {
            it.cancelAnimation()
            // Frame 0 returns the icon to its resting look.
            it.frame = 0
        }
    }

    private fun playVoice() {
        AudioPlayer.instance.apply {
            // Stopping first makes a repeated tap restart the sound instead of overlapping it.
            stopAll()
            // A null sound becomes an empty URL with a null key.
            play(analysis.define_sound ?: "", analysis.define_sound?.toAudioKey(), callback = object : AudioPlayer.EmptyAudioCallback() {
                override fun onFailure(url: String, code: Int) = stopVoice()
                override fun onResume(url: String) = stopVoice()

                override fun onReady(url: String) {
                    super.onReady(url)
                    // The view lookup is null-safe, so a ready event after the view is gone does
                    // nothing.
                    this@PartReadWordAnalysisDialogFragment.view?.findViewById<LottieAnimationView>(R.id.mAnalysisVoiceImg)?.playAnimation()
                }
            })
        }
    }
}
