/*
 * report puts (part type, answers) into request. stars switchMaps that into a mediator that starts
 * at loading and sends through fetchReport; when the response arrives it sets the stars and
 * reportState. startTimer runs the countdown in viewModelScope. onSkipModule turns reportState
 * into skipState for the screen.
 */
package cn.seldatra.istudy.part.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.data.ActionRequest
import app.data.Resource
import app.part.model.IntHolder
import app.part.report.coroutine.ReportResultMapper
import app.part.report.coroutine.fetchReport
import app.part.report.coroutine.reportSource
import app.part.report.coroutine.requestReport
import app.part.report.coroutine.runTimer
import cn.seldatra.istudy.cos.repo.api.result.PartReportResult
import com.seldatra.android.network.ResponseResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The part report: sends the answers (/inner4/study/module/{type}:finish), holds the stars the
 * server gave, counts down to the next part and tells whether the flow may go on.
 */
class PartReportVM(application: Application) : AndroidViewModel(application) {

    var starEnabled = false

    /** seconds before the flow moves on by itself */
    var autoSkipDelay = 5

    val countdown = MutableLiveData<Int>()

    /** true when the report was sent, false when it failed */
    val reportState = MutableLiveData<Boolean>()

    /** on leaving: true when the report was sent (go on), false (ask first) */
    val skipState = MutableLiveData<Boolean>()

    /**
     * Private, so report is the only way to start a send.
     */
    private val request = MutableLiveData<Pair<Int, String?>>()

    private var timer: Job? = null

    /**
     * Each request builds a fresh mediator, action and mapper. The stars seen outside come from
     * the liveData around reportSource, not from the mediator directly.
     */
    val stars: LiveData<Resource<IntHolder>> = Transformations.switchMap(request) { (partType, answerJson) ->
        val result = MediatorLiveData<Resource<IntHolder>>()
        // Loading is set before any response, so the screen can show it at once.
        result.value = Resource.loading(null)
        val action = ActionRequest<ResponseResult<PartReportResult>>()
        action.request = { requestReport(partType, answerJson) }
        val mapper = ReportResultMapper(this, partType, answerJson)
        // The block runs only once something observes it through the mediator.
        val netSource = liveData { fetchReport(action) }
        // The source is removed on its first value, so each response is handled once.
        result.addSource(netSource) { response ->
            result.removeSource(netSource)
            // A failure keeps the code and displayMessage and carries no data.
            result.value = if (response.isSuccess) {
                Resource.success(mapper(response.data))
            } else {
                Resource.failed(response.code, response.displayMessage, null)
            }
            // Set for success and failure alike, so the screen always gets an answer to act on.
            reportState.value = response.isSuccess
        }
        liveData { reportSource(result) }
    }

    fun report(partType: Int, answerJson: String?) {
        request.value = Pair(partType, answerJson)
    }

    fun startTimer() {
        // Cancelling first keeps a second start from running two countdowns at once.
        timer?.cancel()
        timer = viewModelScope.launch { runTimer() }
    }

    /** [auto]: the countdown ran out; otherwise the user asked for the next part */
    fun onSkipModule(auto: Boolean) {
        // Only a skip the user asked for cancels the timer; auto leaves the timer alone.
        if (!auto) timer?.cancel()
        // True only when the report was sent; a null state counts as false.
        skipState.value = reportState.value == true
    }
}
