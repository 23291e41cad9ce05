/*
 * Receives a finished upload run's file list, or one error message.
 */
package app.upload.callback

import app.upload.worker.UploadedFile

interface UploadCallback {
    fun onSuccess(result: List<UploadedFile>)
    fun onError(error: String?)
}
