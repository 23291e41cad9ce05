/*
 * Uploads trace batches with a cap on concurrent requests, fed from a pending queue and from the
 * tb_trace table. dispatch uploads a request, or queues it when inFlight already holds
 * config.progress entries. upload signs the body, registers the uploader in inFlight and starts
 * the HTTP call. When a result arrives, UploadResultListener deletes or retry-marks the rows and
 * calls flush, which drains the queue first and reads the database only once both the queue and
 * inFlight are empty. Everything shares the object's monitor: the listener synchronizes on
 * TraceDispatcher and the other entry points are @Synchronized.
 */
package app.player.settings

import app.cache.JsonUtils
import app.cache.Md5Utils
import app.core.AppConfigHolder
import app.http.HttpRequest
import app.http.RequestHub
import app.trace.api.TraceSenderHolder
import app.trace.store.TraceDatabase
import app.trace.store.TraceEvent
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.tracer.trace.api.TraceResult
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Calendar
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/**
 * 上报管理
 */
object TraceDispatcher {

  /**
   * Upload tuning: progress caps concurrent uploads, duration limits rows read per flush, buffered
   * is the batch size, and enabled makes TraceSenderImpl upload at once instead of storing.
   */
  var config: PlayerSettings

  // 待上传队列
  val queue: LinkedBlockingQueue<TraceRequest>

  // 上传中队列
  val inFlight: HashMap<String, TraceUploader>

  class UploadResultListener : TraceUploader.Listener {

    override fun onResult(tag: String, ids: ArrayList<String>, result: ResponseResult<TraceResult>) {
      // Locks the same monitor as the @Synchronized methods, so the queue and inFlight are not
      // changed mid-flush; a tag no longer in inFlight, such as a repeated callback, is ignored.
      synchronized(TraceDispatcher) {
        //正在请求中
        if (inFlight.containsKey(tag)) {
          // 移除
          inFlight.remove(tag)
          // Success deletes the sent rows; failure raises their retry_count, and once it reaches 3
          // flush no longer selects them.
          if (result.isSuccess) {
            "$tag removed from db"
            // Events uploaded directly were never stored, so these deletes then match no row.
            for (id in ids) {
              // 清除数据
              val tbTraceDatabase = TraceDatabase.getInstance(AppConfigHolder.application)
              tbTraceDatabase.database.delete("tb_trace", "_id =? ", arrayOf(id))
            }
          } else {
            "$tag upload fail, ${result.displayMessage}"
            // 更新retry_count
            TraceDatabase.getInstance(AppConfigHolder.application).updateRetryCount(ids)
          }
          // 出队
          flush(TraceDispatcher)
        }
      }
    }
  }

  init {
    val database = TraceDatabase.getInstance(AppConfigHolder.application)
    try {
      // Every start resets retry_count, so rows that had given up get three new attempts.
      database.database.execSQL("UPDATE tb_trace SET retry_count=0")
    } catch (e: Exception) {

    }

    config = PlayerSettings().apply {
      progress = 1
      duration = 20
      buffered = 5
      enabled = true
    }

    queue = LinkedBlockingQueue()
    inFlight = HashMap()
  }

  @Synchronized
  fun flush(dtoDispatcher: TraceDispatcher) {
    // 优先处理待上传队列
    when (queue.size > 0) {
      // 检测队列是否有数据
      true -> {
        "queue poll ${queue.size}"
        // 第一优先队列
        val request = queue.poll() ?: return
        // 调用分发
        dtoDispatcher.dispatch(request)
      }
      else -> {
        // 检测本地是否有数据待上传
        if (inFlight.size != 0 || queue.size > 0) {
          return
        } else if (inFlight.size > 0) {
          return
        }
        // 读取数据库
        val tbTraceDatabase = TraceDatabase.getInstance(AppConfigHolder.application)
        // 限制加载数量
        val duration = config.duration
        // Reads at most duration rows (20 by default) with fewer than three failures, oldest
        // first.
        val cursor = tbTraceDatabase.database
          .rawQuery("select * from tb_trace WHERE retry_count<3 ORDER BY timestamp ASC limit ?",
            arrayOf(duration.toString()))

        // load from db and post
        val data = arrayListOf<TraceEvent>()
        while (cursor.moveToNext()) {
          val trace = TraceEvent()
          val id = cursor.getString(cursor.getColumnIndex("_id"))
          trace.id = id
          val rawMap = cursor.getBlob(cursor.getColumnIndex("data")) ?: continue
          var object1: Any? = null
          try {
            val bais = ByteArrayInputStream(rawMap)
            // The blob is the Java-serialized params TreeMap written by TraceSenderImpl.
            val ois = ObjectInputStream(bais)
            object1 = ois.readObject()
            ois.close()
            bais.close()
          } catch (e: IOException) {
            e.printStackTrace()
          } catch (e: ClassNotFoundException) {
            e.printStackTrace()
          }

          // If the blob is missing or deserialization failed, the row is skipped.
          trace.addAllParams(object1 as? Map<String, String> ?: continue)

          val retryCount = cursor.getInt(cursor.getColumnIndex("retry_count"))
          trace.retryCount = retryCount

          trace.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"))
          data.add(trace)
        }
        if (!cursor.isClosed) {
          cursor.close()
        }
        // 组装请求 (区分上报类型)
        if (data.size == 0) {
          return
        }

        "load data from db will upload size ${data.size} \n trace detail:$data"

        // Grouping by type keeps each request on one endpoint; rows without a type count as type
        // 1. With buffered 5, twelve type-1 rows become requests of 5, 5 and 2 events.
        val maps = data.groupBy { it.params["__t_cie_"] ?: "1" }

        maps.map {
          // chunk
          val batchSize = config.buffered

          it.value.chunked(batchSize).forEach {ls ->
            val request = TraceRequest()
            ls.forEach { item ->
              request.ids.add(item.id)
              item.params["__t_cie_"]?.let { type -> request.type = type.toString() }
              request.addEvent(item.params)
            }
            // The random requestId is the inFlight key and later the listener tag.
            request.requestId = UUID.randomUUID().toString()
            dispatch(request)
          }
        }
      }
    }
  }

  /**
   * 开始请求
   *
   * @param request
   */
  @Synchronized
  fun dispatch(request: TraceRequest) {
    // With progress 1, a second request waits in the queue until the first result triggers flush.
    when (inFlight.size >= config.progress) {
      true -> {
        queue.offer(request)
        "${request.requestId} is added Queue size ${queue.size}"
      }
      else -> {
        upload(request)
      }
    }
  }

  /**
   * 上报
   *
   * @param request
   */
  @Synchronized
  fun upload(request: TraceRequest) {
    val uploader = TraceUploader(request)
    uploader.listener = UploadResultListener()
    //启动请求
    val params = TreeMap<String, Any>()
    // The !! throws a NullPointerException if TraceSenderHolder.sender was never set.
    params.putAll(TraceSenderHolder.sender!!.getCommonParams())
    // 特殊逻辑处理
    params["logs"] = JsonUtils.toJson2(request.events)
    // ts is in seconds, while event timestamps are in milliseconds.
    val timestamp = (Calendar.getInstance().timeInMillis / 1000).toString()
    params["ts"] = timestamp

    // 签名处理
    val sb = StringBuffer()
    // TreeMap iterates keys in sorted order, so {logs=L, ts=9, _k=2} yields 'logs=L&ts=9&' before
    // the fixed suffix is appended and the whole string is MD5 hashed.
    for(item in params.entries) {

      val key = item.key
      if (key.isNullOrEmpty()) continue
      if (key.startsWith("_")) continue
      if (key == "sign" || key == "sign_type") continue
      sb.append(key).append("=").append(item.value).append("&")
    }
    // logs and ts are always present, so the buffer is never empty when the trailing '&' is
    // dropped.
    sb.deleteCharAt(sb.length - 1)

    val toSign = sb.append("YOUR_SIGN_SECRET").toString()
    params["sign"] = Md5Utils.md5(toSign)

    // Types 2, 3 and 4 get their own endpoints; any other type posts to the event path.
    val path = when (request.type) {
      "2" -> "v2/activity"
      "3" -> "v2/system"
      "4" -> "v2/task"
      else -> "v2/event"
    }

    val httpRequest = HttpRequest("https://tr.example", path).apply {
      content = JsonUtils.toJson2(params)
      contentType = "application/json;charset=utf-8"
    }

    // 加入进行中队列
    inFlight[request.requestId] = uploader
    // 真实请求
    RequestHub.execute(httpRequest, UploadCallback(uploader, request))
    "${request.requestId} is execute size:${inFlight.size}"
  }
}
