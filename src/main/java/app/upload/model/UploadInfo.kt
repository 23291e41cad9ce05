/*
 * Holds the upload host URL and token produced by UploadParamCallback.
 */
package app.upload.model

class UploadInfo {
    var token: String? = null
    var hostUrl: String? = null
}
