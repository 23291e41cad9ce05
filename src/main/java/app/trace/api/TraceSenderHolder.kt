/*
 * Global slot for the sender; TraceBuilder and TraceDispatcher dereference it with !!, so set it
 * first.
 */
package app.trace.api

object TraceSenderHolder {

  var sender: TraceSender? = null
}
