/*
 * Downloads network resources into a local file cache and hands the resulting file to a callback.
 * handle does the work: it turns away non-network URLs, returns a cache hit at once, and otherwise
 * downloads on the IO dispatcher into a timestamped temp file, then moves that file into the cache
 * path. fetch, loadImage and start all go through handle. loadImage passes the file to the image
 * loader, and start works through pendingQueue one URL at a time, then clears busy.
 */
package app.res

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.AppConfigHolder
import app.http.HttpRequest
import app.http.NetworkClient
import app.image.ImageRequest
import app.image.ImageTarget
import app.image.ImageLoaderHolder
import app.cache.FileUtils
import app.log2.Logger
import cn.seldatra.istudy.base.R
import com.seldatra.android.network.ResponseResult
import app.util.Strings
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ResFetcher {
    /**
     * URLs that start downloads in FIFO order; callers add to it directly.
     */
    val pendingQueue: Queue<String> = LinkedList()

    /**
     * @param url, file resource url, and file will be cached
     */
    private suspend fun handle(url: String, batch: Boolean, callback: (File?, Boolean) -> Unit) {
        // Anything that is not an http or https URL gets null at once; the Boolean tells whether
        // the file was a cache hit.
        if (!URLUtil.isNetworkUrl(url)) {
            callback(null, false)
            return
        }
        var file = Strings.toResFile(url)
        // The cache path comes from Strings.toResFile(url); an existing file there skips the
        // download and reports true.
        if (file.isFile && file.exists()) {
            callback(file, true)
            return
        }

        // download file to local cache
        if (!batch) {
            // Only single fetches are logged, so batch runs from start stay quiet.
            Logger.log("xxxxx", "resource, SINGLE, url=$url")
        }

        var result: File? = null
        withContext(Dispatchers.IO) {
            val cacheFile = file
            val config = AppConfigHolder.getConfig()
            // Temp files live in a temp/res folder under the configured cache directory.
            var tempFile: File? = File(File(config.getCacheDir(), "temp"), "/" + "res".replace("/", "_"))


            // The name is the cache file's name plus ".tmp." and the elapsed-realtime clock, for
            // example a.png.tmp.12345, so repeat downloads of one URL get separate names.
            tempFile = File(tempFile!!.absolutePath, Strings.toResFile(url).name + ".tmp." + SystemClock.elapsedRealtime())

            // clear old temp files
            val dir: File? = tempFile.parentFile
            if (dir != null && dir.exists() && dir.isDirectory) {
                // Deletes temp files left by earlier downloads of the same resource, matched by
                // the shared name prefix.
                val files = dir.listFiles(TempFileFilter(tempFile))
                if (!files.isNullOrEmpty()) {
                    for (old: File in files) {
                        old.delete()
                    }
                }
            }

            val absPath: String = tempFile!!.absolutePath
            val req: HttpRequest = HttpRequest(url, null)
            // download to temp file
            val downloadResult: ResponseResult<File>? = NetworkClient.download(req, absPath)
            if (downloadResult != null && downloadResult.isSuccess()) {
                val temp: File? = downloadResult.data
                if (true == temp?.exists()) {
                    result = temp

                    // save cache
                    var used = false
                    try {
                        // An empty download is not moved into the cache; the caller gets the temp
                        // file instead.
                        if (temp != null && temp.length() > 0) {
                            // On API 26 and up this uses java.nio Files, which needs the parent
                            // directories to exist first; REPLACE_EXISTING overwrites any stale
                            // cache file.
                            if (Build.VERSION.SDK_INT >= 26) {
                                val toPath = cacheFile.toPath()
                                val dir1 = toPath.parent
                                if (!Files.exists(dir1)) {
                                    Files.createDirectories(dir1)
                                }
                                Files.move(
                                    temp.toPath(), cacheFile.toPath(),
                                    StandardCopyOption.REPLACE_EXISTING
                                )
                                used = true
                            } else {
                                // Older devices use FileUtils.replaceFile, and temp is deleted
                                // only when that call reports success.
                                if (FileUtils.replaceFile(temp, cacheFile)) {
                                    temp.delete()
                                    used = true
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // A failed move is only logged, and the caller still receives the
                        // downloaded temp file.
                        Log.e("xxxxx", e.toString())
                    }

                    // The caller gets the cache file when the move worked, and the temp file
                    // otherwise.
                    result = if (used) cacheFile else temp
                }
            }
        }

        // Reports false because this was not a cache hit; it runs back on the caller's context
        // after the IO block.
        callback(result, false)
    }

    suspend fun fetch(url: String?, callback: (File?) -> Unit) {
        if (url == null) {
            callback(null)
            return
        }
        // Drops the cache-hit flag that handle reports.
        handle(url, false) { e, _ -> callback(e) }
    }

    fun loadImage(owner: LifecycleOwner, view: ImageView, img: String, roundRadius: Int) {
        // Runs in the owner's lifecycle scope, so the work is cancelled when the owner is
        // destroyed.
        owner.lifecycleScope.launch {
            handle(img, false) { ret: File?, _ ->
                run {
                    // A failed fetch becomes an empty path string that is still passed to the
                    // loader.
                    val url = ret?.absolutePath ?: ""

                    // image request
                    var builder = ImageRequest.Builder(url)
                    // blur
                    builder.blurRadius = 300
                    // corners
                    if (roundRadius > 0) {
                        // Corners are rounded only when the radius is positive; zero or less skips
                        // rounding.
                        builder.roundedCorners(roundRadius)
                    }
                    // placeholder
                    builder.placeholderResId = R.drawable.cmm_img_default_error
                    // The target sets the result on the view, whether it arrives as a drawable or
                    // as a bitmap.
                    val target: ImageTarget = object : ImageTarget(view.context) {
                        override fun onDrawableLoaded(drawable: Drawable?) {
                            view.setImageDrawable(drawable)
                        }

                        override fun onBitmapLoaded(bitmap: Bitmap?) {
                            view.setImageBitmap(bitmap)
                        }
                    }
                    val request: ImageRequest = ImageRequest(builder)
                    ImageLoaderHolder.instance.loader.loadBitmap(target, request)
                }
            }
        }
    }


    var busy = false

    /**
     * Awaits each queued download in turn in batch mode and discards its result, then clears busy
     * and calls callback with 1.
     */
    suspend fun start(callback: ((Int) -> Unit)?) {
        while (pendingQueue.peek() != null) {
            val url: String? = pendingQueue.poll()
            // Null entries polled from the queue are skipped.
            url?.let {
                handle(it, true) { _, _ -> }
            }
        }
        busy = false
        callback?.let { it(1) }
    }

}
