/*
 * On click, plays the voice string that the question observer stored in the clicked view's tag.
 */
package app.exam.thinking.listener

import android.view.View
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment

class ThinkingTagClickListener(val fragment: ThinkingFragment): View.OnClickListener {
    override fun onClick(view: View) {
        //播放语音
        fragment.playVoice(view.tag.toString())
    }
}
