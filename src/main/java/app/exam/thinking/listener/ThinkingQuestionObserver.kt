/*
 * Rebinds the thinking screen for each posted question in order: stem text and voice icon, the
 * option grid, the current progress step, then optional autoplay. It changes the fragment's
 * checks, options and adapter in place and reads the view model's cursor.
 */
package app.exam.thinking.listener

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.exam.paper.model.question.ChoiceQuestion
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment
import com.airbnb.lottie.LottieAnimationView

class ThinkingQuestionObserver<T>(val fragment: ThinkingFragment): Observer<T> {
    override fun onChanged(t: T) {
        //绑定题干
        val question = t as Question
        // Old selections are dropped so they don't carry over to the new options.
        fragment.checks.clear()
        question.stem.let {
            val mqesContentLabel =
                fragment.requireView().findViewById<TextView>(R.id.qes_content_label)
            mqesContentLabel.text = it?.content
            //语音图标
            if (it?.voice.isNullOrEmpty()) {
                fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img)
                    .visibility = View.INVISIBLE
                fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img)
                    .setOnClickListener(null)
            } else {
                //设置LottieAnimationView
                fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img)
                    .visibility = View.VISIBLE
                // The voice string rides in the view tag, which ThinkingTagClickListener reads on
                // click.
                fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img).tag =
                    it?.voice ?: ""
                fragment.requireView().findViewById<LottieAnimationView>(R.id.qes_voice_img)
                    .setOnClickListener(ThinkingTagClickListener(fragment))
            }
        }
        // Every posted question must be a ChoiceQuestion, or this cast throws.
        val cq = question as ChoiceQuestion
        val optionList = cq.options
        fragment.options.clear()
        fragment.options.addAll(optionList)
        // Span count equals option count, so 4 options lay out as one row of 4.
        fragment.recyclerView.layoutManager = GridLayoutManager(fragment.context, optionList.size)

        fragment.adapter.notifyDataSetChanged()

        //绑定步骤
        val progressFragment = fragment.getProgressFragment()
        val cursor = fragment.thinkingVM.cursor
        // The cursor has to be a valid index into itemViews.
        progressFragment.itemViews[cursor].seqSelected = true
        progressFragment.itemViews[cursor].bindView()
        //播放语音
        question.stem?.voice?.let {
            // This stem's voice autoplays only past the first step (cursor > 0), or when
            // fragment.question's own stem voice is null or empty.
            if (fragment.thinkingVM.cursor > 0 || fragment.question.stem?.voice.isNullOrEmpty()) {
                fragment.playVoice(it)
            }
        }

    }
}
