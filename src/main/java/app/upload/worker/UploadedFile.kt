/*
 * One uploaded file's result URL and task type.
 */
package app.upload.worker

/**
 * 单个上传文件的结果
 */
class UploadedFile {
    lateinit var url: String
    lateinit var type: String
}
