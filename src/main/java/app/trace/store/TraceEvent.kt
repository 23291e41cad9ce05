/*
 * Serializable event record holding the id, sorted params, retry count and timestamp.
 */
package app.trace.store

import android.text.TextUtils
import java.io.Serializable
import java.util.TreeMap

class TraceEvent : Serializable {

  var id: String = ""

  /**
   * TreeMap keeps keys sorted, and TraceSenderImpl serializes this map, not the whole event, into
   * tb_trace.
   */
  var params: TreeMap<String, Any> = TreeMap()

  var retryCount = 0

  var timestamp: Long = 0

  /**
   * Skips empty keys and null values.
   */
  fun addParam(key: String, value: Any?) {
    if (!TextUtils.isEmpty(key) && value != null) {
      params[key] = value
    }
  }

  fun addAllParams(params: Map<String, Any>) {
    if (params.isNotEmpty()) {
      this.params.putAll(params)
    }
  }

  override fun toString(): String {
    return "DTOTrace{" +
      "id='" + id + '\''.toString() +
      ", params=" + params +
      ", retryCount=" + retryCount +
      ", timestamp=" + timestamp +
      '}'.toString()
  }
}
