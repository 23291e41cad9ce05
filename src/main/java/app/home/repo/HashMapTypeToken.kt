/*
 * Captures HashMap<String, String> as a runtime type for Gson deserialization.
 */
package app.home.repo

import com.google.gson.reflect.TypeToken

class HashMapTypeToken : TypeToken<HashMap<String, String>>()
