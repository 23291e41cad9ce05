package app.course.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.exam.report.ReportDetail

/**
 * Makes a LiveData builder scope of report detail resources mirror the given mediator through
 * emitSource.
 */
private suspend fun LiveDataScope<Resource<ReportDetail>>.emitTimeTableSource(result: MediatorLiveData<Resource<ReportDetail>>) {
    this.emitSource(result)
}
