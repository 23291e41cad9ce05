/*
 * Status observer that always stops all audio first, then shows the result animation for states 1
 * and 2. Any other value, including null, only stops audio.
 */
package exam.listener

import androidx.lifecycle.Observer
import app.audio.AudioPlayer
import cn.seldatra.istudy.exam.ui.ExamFragment

/**
 * 状态切换
 * */
class StateObserver(private val examFragment: ExamFragment) : Observer<Int?> {
    override fun onChanged(state: Int?) {
        AudioPlayer.stopAll()
        when (state) {
            1 -> ExamFragment.showResultAnim(examFragment, 1)
            2 -> ExamFragment.showResultAnim(examFragment, 2)
        }
    }
}
