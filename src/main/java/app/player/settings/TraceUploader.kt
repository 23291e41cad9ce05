package app.player.settings

import app.http.RequestBase
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.tracer.trace.api.TraceResult

/**
 * 上传数据
 */
class TraceUploader(val request: TraceRequest) {
  var listener: Listener? = null

  interface Listener {
    /**
     * 上报结果
     * @param tag 上报实例的 tag
     * @param ids 上报事件的 id 列表
     * @param result 上报结果
     */
    fun onResult(tag: String, ids: ArrayList<String>, result: ResponseResult<TraceResult>)
  }

  var callback = DefaultCallback()

  class DefaultCallback : RequestBase()
}
