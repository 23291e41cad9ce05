/*
 * Contract for the global event sink: common upload parameters plus per-event sending.
 */
package app.trace.api

import android.content.Context

interface TraceSender {

  fun getCommonParams(): Map<String, String>

  fun send(context: Context, event: String, params: Map<String, Any>)
}
