/*
 * Holds the video part screen's state: the loaded detail, the time-bar bubbles, the questions of
 * the reached bubble, the mark colours and the playback trace numbers.
 */
package cn.seldatra.istudy.part.vm

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.part.model.PartVideoData
import app.part.report.coroutine.questionIndex

class PartVideoVM : ViewModel() {
    val detailLive = MutableLiveData<PartVideoData>()

    // the bubbles on the time bar, and the one reached: its questions (index, question indices)
    val markers = ArrayList<PartVideoData.BubbleItem>()
    val _bubbleIndex = MutableLiveData<Int>()
    /**
     * Each new _bubbleIndex value starts a fresh liveData block that runs questionIndex for that
     * index; switchMap stops forwarding the previous block, so only the latest bubble's answer
     * reaches observers.
     */
    val markersLive: LiveData<Pair<Int, ArrayList<Int>>> =
        Transformations.switchMap(_bubbleIndex) { index -> liveData { questionIndex(index, this@PartVideoVM) } }

    val completeColor = Color.GREEN
    val errorColor = Color.RED

    // for the trace: the position and time playback first started, the duration, the end time
    var lastPosition = -1L
    var segmentStart = 0L
    var segmentEnd = 0L
    var totalDuration = 0L
}
