/*
 * Carries one bridge message between page JavaScript and native handlers as five nullable string
 * fields, and converts these objects to and from JSON text. Serialization builds one JSON object
 * per message. Parsing reads a JSON array of objects into a list of messages. Both directions
 * catch JSON errors and print the stack trace instead of throwing.
 */
package app.browser.bridge

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class BridgeMessage {
    var callbackId: String? = null // The module needs to reply with JS, and the JS message needs to be distinguished from the ID.
    var responseData: String? = null
    var data: String? = null // JS is passed to the Java module
    var handlerName: String? = null // Proceed by a Java module
    var responseId: String? = null // JS might need to process the response with Java.

    /**
     * 组装json对象，转为字符串
     */
    fun toJson(): String? {
        val jsonObject = JSONObject()
        try {
            // org.json's put with a null value removes the key, so null fields are left out of the
            // output rather than written as JSON null.
            jsonObject.put("callbackId", callbackId)
            jsonObject.put("data", data)
            jsonObject.put("handlerName", handlerName)
            if (TextUtils.isEmpty(responseData)) {
                jsonObject.put("responseData", responseData)
            } else {
                jsonObject.put("responseData", JSONTokener(responseData).nextValue())
            }
            jsonObject.put("responseData", responseData)
            jsonObject.put("responseId", responseId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached only when a put throws JSONException, so callers get null instead of a string.
        return null
    }

    companion object {

        /**
         * 解析json字符串，生成BridgeMessage列表
         */
        fun parseMessages(messageJSON: String): List<BridgeMessage> {

            // Fields missing from an object stay null. getString coerces other JSON types to text,
            // so a number 5 becomes "5".
            val messages = ArrayList<BridgeMessage>()
            try {
                val rawMessage = JSONArray(messageJSON)
                for (i in 0 until rawMessage.length()) {
                    val message = BridgeMessage()
                    val jsonObject = rawMessage.getJSONObject(i)
                    message.handlerName = if (jsonObject.has("handlerName")) jsonObject.getString("handlerName") else null
                    message.callbackId = if (jsonObject.has("callbackId")) jsonObject.getString("callbackId") else null
                    message.responseData = if (jsonObject.has("responseData")) jsonObject.getString("responseData") else null
                    message.responseId = if (jsonObject.has("responseId")) jsonObject.getString("responseId") else null
                    message.data = if (jsonObject.has("data")) jsonObject.getString("data") else null
                    messages.add(message)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return messages
        }
    }

}
