/*
 * Holds one upload batch: the event maps sent as logs, the row ids to delete or retry afterwards,
 * and the type that picks the endpoint.
 */
package app.player.settings

import java.util.TreeMap

/**
 * 每个事件List
 */
class TraceRequest(var type: String = "1") {

  var requestId = ""

  var ids: ArrayList<String> = arrayListOf()
  val events: ArrayList<TreeMap<String, Any>> = arrayListOf()

  fun addEvent(map: TreeMap<String, Any>) {
    if (map.isEmpty()) return
    events.add(map)
  }

  /**
   * Equality and hash use only type, so any two batches of the same type compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TraceRequest) return false
    if (type != other.type) return false
    return true
  }

  override fun hashCode(): Int {
    return type.hashCode()
  }

  override fun toString(): String {
    return "Request(type=$type)"
  }
}
