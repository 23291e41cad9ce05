/*
 * Handles homework submission and file upload. Setting submitParams starts a push to the
 * repository, whose LiveData appears as submitResult, and logSubmitResult sends a trace event
 * describing the outcome. uploadFiles first asks the server for upload parameters using the first
 * file's name and size. Once they arrive, it queues one upload task per file on the shared
 * uploadManager and starts the queue with a HomeworkListCallback bound to this view model. If the
 * parameter request fails, uploadFailure is posted with code 100.
 */
package cn.seldatra.istudy.homework.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.homework.repo.model.HomeworkComment
import app.homework.repo.model.HomeworkFile
import homework.submit.HomeworkListCallback
import cn.seldatra.istudy.lesson.repo.HomeWorkRepo
import app.http.HttpRequest
import app.http.RequestHub
import app.auth.jwt.AuthHolder
import app.cache.FileUtils
import app.trace.api.TraceBuilder
import app.upload.UploadManager
import app.upload.UploadParamCallback
import app.upload.model.UploadInfo
import app.upload.request.ResultCallback
import app.upload.request.UploadParamRequest
import app.upload.worker.UploadTask
import com.seldatra.android.imagepicker.bean.ImageItem

class SubmitHomeworkVM(application: Application) : AndroidViewModel(application) {

    var selectedImages = ArrayList<ImageItem>()

    val submitParams = MutableLiveData<HomeworkComment>()

    /**
     * Each new value triggers a fresh pushHomeWork call, and submitResult follows only the latest
     * one.
     */
    val submitResult = submitParams.switchMap { input: HomeworkComment ->
        HomeWorkRepo.pushHomeWork(
            input.id,
            input.text,
            input.audioUrl,
            input.audioPath,
            input.duration,
            input.images
        )
    }

    fun postSubmitParams(homewrokParm: HomeworkComment) {
        // setValue must be called on the main thread, as LiveData requires.
        submitParams.setValue(homewrokParm)
    }

    fun logSubmitResult(moduleId: String?, homeworkId: String?, success: Boolean, errCode: Int?, error: String?) {
        val builder = TraceBuilder(getApplication<Application>(), "", "", null)
        builder.putString("module_id", moduleId)
        builder.putString("homework_id", homeworkId)
        builder.putString("result", if (success) "succeed" else "failed")
        // Error code and message are attached only to failed results.
        if (!success) {
            builder.putInt("err_code", errCode)
            builder.putString("error", error)
        }
        builder.send()
    }

    val uploadState = MutableLiveData<Pair<Int, Any>>()
    val uploadFailure = MutableLiveData<Pair<Int, Any>>()
    val uploadManager = UploadManager()

    fun uploadFiles(originalFiles: List<HomeworkFile>) {
        // Expects at least one file, since an empty list throws here; only this file's name and
        // size go into the parameter request.
        val first = originalFiles[0]
        val fileSize = FileUtils.getFileSize(first.filePath)
        val fileName = FileUtils.getFileName(first.filePath)
        val resultCallback = object : ResultCallback<UploadInfo> {
            override fun onSuccess(data: UploadInfo) {
                val fileParams = ArrayList<UploadTask>()
                for (item in originalFiles) {
                    val task = UploadTask()
                    task.filePath = item.filePath
                    task.taskType = item.url
                    // A null token becomes an empty string, and every task shares the single token
                    // and host returned by the one parameter response.
                    task.token = data.token ?: ""
                    task.keyPrefix = data.hostUrl
                    fileParams.add(task)
                }
                // the photos go up one after another and are reported as one batch
                uploadManager.queue.reset()
                uploadManager.queue.taskList.addAll(fileParams)
                uploadManager.queue.uploadNext(HomeworkListCallback(this@SubmitHomeworkVM))
            }

            override fun onFailure(errCode: Int, errMessage: String?) {
                // Code 100 marks a failed parameter request, and a null message becomes an empty
                // string.
                uploadFailure.postValue(Pair(100, errMessage ?: ""))
            }
        }

        val callback = UploadParamCallback(resultCallback)
        val request = HttpRequest("https://api.studyapp.example", "inner4/fileUpload/params")
        request.interceptor = AuthHolder.instance
        request.addParam("sys_id", "inner4.lesson")
        request.addParam("file_name", fileName)
        request.addIntParam("file_type", 2)
        request.addIntParam("file_size", fileSize.toInt())
        request.addParam("note", null)
        request.addParam("support_upload_type", "qiniu")
        request.addParam("file_extra_info", null)
        // Runs asynchronously; the response reaches resultCallback through UploadParamRequest and
        // UploadParamCallback.
        RequestHub.enqueue(request, UploadParamRequest(callback))
    }
}
