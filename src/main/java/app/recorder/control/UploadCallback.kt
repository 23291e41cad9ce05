/*
 * Receives an upload's URL and the uploaded file record it produced.
 */
package app.recorder.control

import app.upload.worker.UploadedFile

interface UploadCallback {
    fun onUploadUrl(url: String)
    fun onUploadResult(resultFile: UploadedFile)
}
