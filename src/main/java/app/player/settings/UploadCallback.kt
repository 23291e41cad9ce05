/*
 * Tells Gson to parse the upload response as TraceResult and hands each outcome to the uploader's
 * listener, tagged with the request id and its row ids.
 */
package app.player.settings

import app.http.ResponseHandler
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.tracer.trace.api.TraceResult
import java.lang.reflect.Type

/**
 * 自定义返回结构及处理回调
 */
class UploadCallback(
  private val uploader: TraceUploader, private val request: TraceRequest
) : ResponseHandler<TraceResult>() {

  /**
   * The subclass keeps TraceResult's type at runtime for getResponseType.
   */
  class TraceResultType : TypeToken<TraceResult>()

  override fun getResponseType(): Type {
    return TraceResultType().type
  }

  override fun onSuccess(result: ResponseResult<TraceResult>?) {
    // A null result is replaced by ResponseResult(-1, "") so the listener always gets an object.
    uploader.listener?.onResult(request.requestId, request.ids, result ?: ResponseResult(-1, ""))
  }

  override fun onComplete(result: ResponseResult<TraceResult>?) {
    // Null or unsuccessful results go through onSuccess so they get the same null handling.
    if (result?.isSuccess != true) {
      onSuccess(result)
      return
    }
    uploader.listener?.onResult(request.requestId, request.ids, result)
  }
}
