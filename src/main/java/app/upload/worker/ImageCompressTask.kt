/*
 * Decodes one image task into a downsampled bitmap on the disk I/O executor, compresses it to PNG
 * or JPEG bytes, and uploads those bytes from the main-thread executor with the storage SDK.
 * Content URIs are read through the ContentResolver, and plain paths through
 * BitmapFactory.decodeFile. A successful upload appends an UploadedFile to the shared UploadQueue
 * results, then either finishes the run or calls uploadNext, so the queue's tasks upload one after
 * another. A failed decode, empty compression result or failed upload resets the queue and reports
 * an error.
 */
package app.upload.worker

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import app.core.AppConfigHolder as AppRuntime
import app.core.AppExecutors.ThreadExecutor
import app.log2.Logger
import app.upload.callback.UploadCallback
import app.util.MessageUtils
import app.util.StringUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import org.json.JSONObject
import java.io.IOException

/**
 * key is the storage key built in uploadNext, and png selects the compress format. last tells the
 * completion handler to finish the run instead of calling uploadNext.
 */
class ImageCompressTask(
    private val queue: UploadQueue,
    private val task: UploadTask,
    private val png: Boolean,
    private val key: String,
    private val last: Boolean,
    private val callback: UploadCallback
) : Runnable {
    override fun run() {
        // The upload and both failure reports are posted here, so queue state and callbacks change
        // on the main-thread executor rather than on the I/O thread.
        val uiHandler = ThreadExecutor.getMainThreadExecutor()
        val context = AppRuntime.app()
        var bitmap: Bitmap? = null
        val uri = Uri.parse(task.filePath)
        // A URI with an authority, such as a content URI, is opened through the ContentResolver.
        // Anything else, including a plain file path whose parse yields no authority, is decoded
        // as a file.
        if (uri?.authority != null) {

            val options = BitmapFactory.Options()
            // A bounds-only pass on its own descriptor fills outWidth and outHeight, so the sample
            // size can be chosen from them.
            options.inJustDecodeBounds = true
            try {
                context.contentResolver.openFileDescriptor(uri, "r")?.use {
                    BitmapFactory.decodeFileDescriptor(it.fileDescriptor, null, options)
                }
            } catch (e: IOException) {
                // A failed bounds pass is only logged; the sample size below is then computed from
                // whatever bounds the Options hold.
                e.printStackTrace()
            }
            options.inSampleSize = StringUtils.calculateInSampleSize(
                options,
                DEFAULT_TARGET_WIDTH,
                DEFAULT_TARGET_HEIGHT
            )
            options.inJustDecodeBounds = false

            // The image is decoded from a second descriptor, because use closed the first one
            // after the bounds pass.
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            try {
                parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
                val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                parcelFileDescriptor.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // File-path branch. Only OutOfMemoryError is caught here; it leaves bitmap null, which
            // leads to the compress-failure report.
            try {
                val opts = BitmapFactory.Options()
                opts.inTempStorage = ByteArray(100 * 1024)
                opts.inPreferredConfig = Bitmap.Config.RGB_565
                opts.inPurgeable = true
                opts.inSampleSize = 2
                opts.inInputShareable = true

                val opts2 = BitmapFactory.Options()
                opts2.inTempStorage = ByteArray(100 * 1024)
                opts2.inPreferredConfig = Bitmap.Config.RGB_565
                opts2.inPurgeable = true
                opts2.inInputShareable = true

                // This bounds-only decode of the file fills outWidth, outHeight and outMimeType,
                // which the sample-size choice and the log below rely on.
                opts2.inJustDecodeBounds = true
                BitmapFactory.decodeFile(task.filePath, opts2)

                // Here the target arguments are min(720, 1280) = 720 and 720 × 1280 = 921600,
                // unlike the 720 and 1280 passed in the content-URI branch.
                opts2.inSampleSize = StringUtils.calculateInSampleSize(
                    opts2,
                    Math.min(DEFAULT_TARGET_WIDTH, DEFAULT_TARGET_HEIGHT),
                    DEFAULT_TARGET_WIDTH * DEFAULT_TARGET_HEIGHT
                )
                Logger.debug("UpLoadQnTask", "getBitmapFromFile,opts.inSampleSize:" + opts2.inSampleSize)
                opts2.inJustDecodeBounds = false
                opts2.inInputShareable = true
                opts2.inPurgeable = true
                Logger.info("UpLoadQnTask", "getBitmapFromFile,opts.outMimeType:" + opts2.outMimeType)
                bitmap = BitmapFactory.decodeFile(task.filePath, opts2)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

        }
        // A null bitmap means neither branch decoded the image, so the failure runnable resets the
        // queue and reports the compress error.
        if (bitmap != null) {
            val fmt: CompressFormat
            // png comes from the file-extension check in uploadNext, so the format matches the
            // .png or .jpg suffix already on key.
            if (png) {
                fmt = CompressFormat.PNG
            } else {
                fmt = CompressFormat.JPEG
            }
            val compressImgBytes: ByteArray
            // The finally block recycles the bitmap even when compressToBytes throws, since only
            // the returned byte array is needed afterwards.
            try {
                compressImgBytes = StringUtils.compressToBytes(
                    bitmap,
                    fmt,
                    DEFAULT_MAX_SIZE
                )
            } finally {
                bitmap!!.recycle()
            }
            // An empty byte array is treated the same as a failed decode.
            if (compressImgBytes.isNotEmpty()) {
                uiHandler.execute(Runnable {
                    // 压缩成功，执行上传
                    val uploader = com.qiniu.android.storage.UploadManager()
                    val finalBytes = compressImgBytes
                    val token = task.token
                    // Mirrors UploadCompleteHandler, except that on failure it passes true for
                    // isPic, so the picture messages are used.
                    val completionListener = object : UpCompletionHandler {
                        override fun complete(s: String?, responseInfo: ResponseInfo?, jsonObject: JSONObject?) {
                            Log.d("UploadFileUtils", "key:$s -- info:$responseInfo -- reponse:$jsonObject")
                            if (responseInfo != null && responseInfo.isOK) {
                                Log.d("UpLoadQnTask", MessageUtils.newBuilderFrom("").append(responseInfo.isOK).toString())
                                val fileInfo = UploadedFile()
                                // The result URL is the task's keyPrefix followed by the key the
                                // SDK reports back.
                                val fullNamePath = StringBuilder().append(task.keyPrefix).append(s!!).toString()
                                fileInfo.url = fullNamePath
                                fileInfo.type = task.taskType
                                fileInfo.type = task.taskType

                                queue.results.add(fileInfo)
                                // A copy of results is delivered because reset, run on the next
                                // enqueue or on an error, clears the shared list.
                                if (last) {
                                    queue.busy = false
                                    callback.onSuccess(ArrayList(queue.results))
                                } else {
                                    // Otherwise the next task starts from within this completion,
                                    // which keeps uploads strictly sequential.
                                    queue.uploadNext(callback)
                                }
                            } else {
                                queue.notifyError(true, responseInfo != null && responseInfo.isServerError, callback)
                            }
                        }
                    }
                    uploader.put(finalBytes, key, token, completionListener, null)
                })
            } else {
                //图片处理失败
                uiHandler.execute(CompressFailRunnable(queue, callback))
            }
        } else {
            //图片处理失败
            uiHandler.execute(CompressFailRunnable(queue, callback))
        }
    }

    /**
     * 720 and 1280 feed both sample-size calculations; DEFAULT_MAX_SIZE is passed to
     * compressToBytes.
     */
    companion object {
        private const val DEFAULT_TARGET_WIDTH = 720
        private const val DEFAULT_TARGET_HEIGHT = 1280
        private const val DEFAULT_MAX_SIZE = 524288
    }
}
