/*
 * Turns one event into a timestamped TraceEvent, then either uploads it at once as a single-event
 * request or stores it in tb_trace for TraceDispatcher.flush to batch later. config.enabled picks
 * the path, and subclasses supply getCommonParams.
 */
package app.trace.impl

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import app.core.AppConfigHolder
import app.player.settings.TraceDispatcher
import app.player.settings.TraceRequest
import app.trace.api.TraceSender
import app.trace.store.TraceDatabase
import app.trace.store.TraceEvent
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.Calendar
import java.util.TreeMap
import java.util.UUID

abstract class TraceSenderImpl : TraceSender {
  private val params: Map<String, String> = TreeMap()

  /**
   * 发送trace
   *
   * @param event
   * 事件名
   * @param context
   * 上下文
   * @param params
   * 事件属性
   */
  override fun send(context: Context, event: String, params: Map<String, Any>) {
    val trace = TraceEvent()
    trace.addAllParams(params)

    // A caller-given trace_id keeps the row key stable, so resending it replaces the stored row
    // instead of adding one.
    if (params.containsKey("trace_id")) {
      trace.id = params["trace_id"].toString()
    } else {
      trace.id = UUID.randomUUID().toString()
    }
    trace.timestamp = Calendar.getInstance().timeInMillis
    trace.retryCount = 0
    if (!params.containsKey("event") && event.isNotEmpty()) {
      trace.addParam("event", event)
    }

    // Type 2 events carry the time as create_ts, others as timestamp, both in milliseconds.
    val subject = params["__t_cie_"] ?: "1"
    if (subject == "2") {
      trace.addParam("create_ts", trace.timestamp)
    } else {
      trace.addParam("timestamp", trace.timestamp)
    }

    // 直接上报，不经过数据库
    if (TraceDispatcher.config.enabled) {
      // Calls upload rather than dispatch, so this bypasses the progress limit and the queue, and
      // nothing is kept in the database if it fails.
      val request = TraceRequest()
      request.ids.add(trace.id)
      trace.params["__t_cie_"]?.let { request.type = it.toString() }
      request.addEvent(trace.params)
      request.requestId = UUID.randomUUID().toString()
      TraceDispatcher.upload(request)
      return
    }

    val tbTraceDatabase = TraceDatabase.getInstance(AppConfigHolder.application)
    // An empty trace_id would give an empty key, so a fresh id is used instead.
    if (TextUtils.isEmpty(trace.id)) {
      trace.id = UUID.randomUUID().toString()
    }
    val cv = ContentValues()
    cv.put("_id", trace.id)
    val map = trace.params
    var rawMap: ByteArray? = null
    try {
      val baos = ByteArrayOutputStream()
      val oos = ObjectOutputStream(baos)
      // Serializes the params TreeMap that flush reads back with ObjectInputStream; if this fails,
      // data stays null and flush skips the row.
      oos.writeObject(map)
      oos.flush()
      rawMap = baos.toByteArray()
      oos.close()
      baos.close()
    } catch (e: IOException) {
      e.printStackTrace()
    }
    cv.put("data", rawMap)
    cv.put("retry_count", trace.retryCount)
    cv.put("timestamp", trace.timestamp)
    val database = tbTraceDatabase.database
    // replace inserts a new row or overwrites the one with the same _id.
    database.replace("tb_trace", null, cv)
  }

}
