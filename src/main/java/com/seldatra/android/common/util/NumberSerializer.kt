/*
 * Writes a Double as a whole-number JSON primitive when it has no fractional part, and as a
 * decimal otherwise.
 */
package com.seldatra.android.common.util

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object NumberSerializer: JsonSerializer<Any?> {
    override fun serialize(element: Any?, type: Type?, context: JsonSerializationContext?): JsonElement {
        val dataValue = element as Double

        // Going through Long drops the fraction: 3.0 gives 3.0, so it is written as 3; 3.5 gives
        // 3.0, so it stays 3.5.
        val value = dataValue.toLong().toDouble()

        return when {
            dataValue == value -> JsonPrimitive(dataValue.toLong())
            else -> {
                JsonPrimitive(dataValue)
            }
        }
    }
}
