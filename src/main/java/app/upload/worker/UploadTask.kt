/*
 * One pending upload: type, path or URI, token and URL prefix.
 */
package app.upload.worker

/**
 * 一个待上传的文件任务
 */
class UploadTask {
    lateinit var taskType: String
    var keyPrefix: String? = null
    lateinit var filePath: String
    lateinit var token: String
}
