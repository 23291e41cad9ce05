/*
 * Turns RequestHub's handler style into suspend calls. Each call moves to the IO dispatcher, marks
 * the request sync, hands it to RequestHub.execute with a handler that records the outcome, and
 * returns what was recorded once execute returns. execute, requestRaw, send and fetch are plain
 * aliases of request, and instance returns the object itself for callers that expect one.
 */
package app.http

import app.http.binary.FileRequest
import com.seldatra.android.network.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Type

/**
 * Runs requests through RequestHub's executor on the IO dispatcher and hands back their result,
 * for coroutines. Without an executor the result is code -1.
 */
object NetworkClient {

    val instance: NetworkClient
        get() = this

    /**
     * Sends the request and parses the body as [type] (a ResponseResult<...> type for the
     * envelope); every other form below does the same.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> request(req: HttpRequest, type: Type): ResponseResult<T> = withContext(Dispatchers.IO) {
        // A one-slot array lets SyncResultHandler store the parsed result where this block reads
        // it after execute returns.
        val results = arrayOfNulls<ResponseResult<*>>(1)
        req.sync = true
        // If the slot is still empty after this call, the caller gets code -1 instead of null.
        RequestHub.execute(req, SyncResultHandler(type, results))
        (results[0] ?: ResponseResult<T>(-1, "no request executor")) as ResponseResult<T>
    }

    suspend fun <T> execute(req: HttpRequest, type: Type): ResponseResult<T> = request(req, type)

    suspend fun <T> requestRaw(req: HttpRequest, type: Type): ResponseResult<T> = request(req, type)

    suspend fun <T> send(req: HttpRequest, type: Type): ResponseResult<T> = request(req, type)

    suspend fun <T> fetch(req: HttpRequest, type: Type): ResponseResult<T> = request(req, type)

    /**
     * Saves the body to [path]; the result's data is the file.
     */
    suspend fun download(req: HttpRequest, path: String): ResponseResult<File>? = withContext(Dispatchers.IO) {
        // Whichever of the three callbacks runs last wins; if none has run by the time execute
        // returns, the result stays null, unlike request.
        var result: ResponseResult<File>? = null
        req.sync = true
        RequestHub.execute(req, object : FileRequest(path) {
            override fun onSuccess(r: ResponseResult<File>?) {
                result = r
            }

            override fun onFailure(r: ResponseResult<File>?) {
                result = r
            }

            override fun onComplete(r: ResponseResult<File>?) {
                result = r
            }
        })
        result
    }
}
