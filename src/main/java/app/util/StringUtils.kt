/*
 * Stateless helpers. Several functions are aliases that forward to ActionRequest's loadResource or
 * toLiveData, and one sets LiveData synchronously. Two shrink bitmaps for upload, and two decide
 * by API level how the recorder treats the microphone permission.
 */
package app.util

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.core.AppConfigHolder
import app.data.ActionRequest
import com.seldatra.android.network.ResponseResult
import java.io.ByteArrayOutputStream

/**
 * Helpers of the repositories (the request's mapping and local source), the image uploader and the
 * recorder's permission checks.
 */
object StringUtils {

    /**
     * The request's result for a network response.
     */
    fun <T> convertResponse(mapper: ActionRequest<T>, resource: ResponseResult<*>) = mapper.loadResource(resource)

    /**
     * Another name for the same loadResource call as convertResponse.
     */
    fun <T> extractData(fetcher: ActionRequest<T>, response: ResponseResult<*>) = fetcher.loadResource(response)

    @JvmStatic
    fun <T> resolveResult(request: ActionRequest<T>, result: ResponseResult<*>) = request.loadResource(result)

    /**
     * The request's local source; an AbsentLiveData when it has none.
     */
    fun <T> loadSource(mapper: ActionRequest<T>) = mapper.toLiveData()

    /**
     * Another name for the same toLiveData call as loadSource.
     */
    fun <T> fetchSource(fetcher: ActionRequest<T>) = fetcher.toLiveData()

    @JvmStatic
    fun <T> asLiveData(request: ActionRequest<T>) = request.toLiveData()

    /**
     * Sets the value at once, so this must run on the main thread.
     */
    @JvmStatic
    fun <T> setLiveValue(liveData: MutableLiveData<T>, value: T) {
        liveData.value = value
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at least the requested
     * size, from the outWidth and outHeight of a bounds-only decode; 1 when they are unset.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Either side being larger is enough to start halving. For example, 4000x3000 asked at
        // 1000x750 has halves of 2000x1500, so 1 becomes 2 (1000x750 still fits), then 4 (500x375
        // does not). The result is 4, which decodes to 1000x750. An image already within the
        // request keeps 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Compresses at falling quality until the bytes fit in maxSize or quality reaches 10; PNG
     * ignores quality, so it is compressed once.
     */
    fun compressToBytes(bitmap: Bitmap, format: Bitmap.CompressFormat, maxSize: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(format, quality, out)
        // At most ten encodes, at quality 100, 90, … 10; the quality-10 bytes are returned even
        // when they are still above maxSize.
        while (out.size() > maxSize && quality > 10 && format != Bitmap.CompressFormat.PNG) {
            // reset empties the stream so it holds only the latest encoding, not the earlier bytes
            // as well.
            out.reset()
            quality -= 10
            bitmap.compress(format, quality, out)
        }
        return out.toByteArray()
    }

    /**
     * Before Android 6 the permission is granted at install time but security apps may still block
     * the microphone, so the recorder has to try it.
     */
    fun shouldProbeRecordPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    }

    /**
     * The microphone permission is missing and cannot be asked for at run time (before Android 6),
     * so only an alert can help. From Android 6 a request whose answer was "don't ask again" comes
     * back denied at once, and the caller alerts then.
     */
    fun isPermissionBlocked(): Boolean {
        val granted = ContextCompat.checkSelfPermission(
            AppConfigHolder.getApplication(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        // False whenever the permission is granted, and always false from Android 6 on.
        return !granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    }
}
