/*
 * Collects event fields fluently and hands them to the registered TraceSender.
 */
package app.trace.api

import android.content.Context

class TraceBuilder(private val context: Context, private val event: String, private val type: String, extra: Map<String, Any>? = null) {

  /**
   * Copies extra, so later puts leave the caller's map unchanged.
   */
  private val params = HashMap<String, Any>(extra ?: emptyMap())

  fun putLong(key: String, value: Long?): TraceBuilder {
    if (key.isNotEmpty() && value != null) params[key] = value
    return this
  }

  fun putInt(key: String, value: Int?): TraceBuilder {
    if (key.isNotEmpty() && value != null) params[key] = value
    return this
  }

  fun putString(key: String, value: String?): TraceBuilder {
    // Empty keys, null values and empty strings are skipped, which leaves any value from extra in
    // place.
    if (key.isNotEmpty() && !value.isNullOrEmpty()) params[key] = value
    return this
  }

  fun send() {
    // An empty event name sends nothing; otherwise event and __t_cie_ overwrite any extra entries
    // with those keys, and an unset sender throws.
    if (event.isEmpty()) {
      return
    }
    params["event"] = event
    params["__t_cie_"] = type
    TraceSenderHolder.sender!!.send(context, event, params)
  }

  override fun toString(): String {
    return "event=" + event + ", extra=" + params
  }
}
