/*
 * Provides one shared Gson, built lazily on first read of gson, plus per-adapter Gson instances
 * cached by adapter class name. The parse and write helpers catch errors, print them and return
 * null or "" instead, except fromJson2, which lets Gson's exceptions reach the caller.
 */
package app.cache

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapterFactory
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

object JsonUtils {
    val gson: Gson by lazy(GsonProvider)

    @JvmStatic
    @Throws(JsonIOException::class, JsonSyntaxException::class)
    fun <T> fromJson2(reader: JsonReader, type: Type): T {
        return gson.fromJson(reader, type)
    }

    @JvmStatic
    fun <T> fromJsonSafe(json: String?, clz: Class<T>?): T? {
        try {
            return gson.fromJson(json, clz)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> fromJsonSafe(json: String?, typeOfT: Type): T? {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    }

    private val gsonCache = LinkedHashMap<String, Gson>()

    @JvmStatic
    fun createGson(adapter: TypeAdapterFactory): Gson {
        // Instances are cached per adapter class, so each adapter class gets its own Gson.
        val key = adapter.javaClass.name
        // A later adapter instance of an already cached class gets the Gson built around the first
        // instance.
        var gson = gsonCache[key]
        if (null == gson) {
            gson = GsonBuilder()
                    .registerTypeAdapterFactory(adapter)
                    .create()
            gsonCache[key] = gson
        }
        return gson!!
    }

    @JvmStatic
    fun toJson2(obj: Any?): String {
        return try {
            gson.toJson(obj)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Passed to lazy as its initializer, so invoke runs once when gson is first read.
     */
    private object GsonProvider: () -> Gson {
        override fun invoke(): Gson {
            return GsonBuilder()
                    .registerTypeAdapter(Double::class.javaPrimitiveType, object : JsonSerializer<Double> {
                        // whole numbers are written without a fraction
                        override fun serialize(src: Double, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
                            // A value equal to its long truncation is written as an integer: 3.0
                            // becomes 3 while 3.5 stays 3.5. Registered for the primitive double
                            // type only.
                            return if (src == src.toLong().toDouble()) JsonPrimitive(src.toLong()) else JsonPrimitive(src)
                        }
                    })
                    .create()
        }
    }
}
