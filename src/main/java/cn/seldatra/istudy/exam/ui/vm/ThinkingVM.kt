/*
 * Holds state for a group question: LiveData for the question and step, the GroupQuestion, a
 * cursor starting at 0 and an answer LyricNode. ques and answerResult must be assigned before they
 * are read.
 */
package cn.seldatra.istudy.exam.ui.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.exam.paper.model.question.GroupQuestion
import app.lyrics.model.LyricNode
import cn.seldatra.istudy.exam.paper.Question

class ThinkingVM(application: Application) : AndroidViewModel(application) {

    var questionLive: MediatorLiveData<Question> = MediatorLiveData()
    var stepLive: MediatorLiveData<Int> = MediatorLiveData()

    lateinit var ques: GroupQuestion
    var cursor: Int = 0

    lateinit var answerResult: LyricNode


}
