/*
 * Holds the upload repository and the LiveData that carries each result's (code, value) pair to
 * observers; nothing here starts an upload.
 */
package com.seldatra.android.recorder.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.upload.UploadManager

/**
 * Uploads a recording and reports (code, value): 200 with the UploadedFile, 100 when the upload
 * parameters could not be had, 300 when the upload itself failed, each with the message.
 */
class UploadViewModel : ViewModel() {
    val repository = UploadManager()
    val uploadResult = MutableLiveData<Pair<Int, Any?>>()
}
