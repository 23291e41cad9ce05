/*
 * Click handler for the play button that passes a question stem's voice to the fragment's audio
 * view model for loading.
 */
package exam.choice.listener

import android.view.View
import cn.seldatra.istudy.exam.paper.Question
import cn.seldatra.istudy.exam.ui.choice.BaseExamChoiceQuesFragment

/**
 * 播放按钮点击事件
 * */
class AudioClickListener(private val audio: Question.Stem,
                         private val quesFragment: BaseExamChoiceQuesFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null voice is sent as an empty string, so loadAudio never gets null.
        BaseExamChoiceQuesFragment.getAudioPlayVM(quesFragment).loadAudio(audio.voice?:"")
    }
}
