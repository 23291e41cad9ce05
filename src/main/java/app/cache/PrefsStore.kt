/*
 * Wraps one SharedPreferences file opened through the application context, with typed reads and
 * writes. Factory hands out instances cached by name and mode, so callers asking for the same name
 * share one store; getDefault uses the "app_setting" file.
 */
package app.cache

import app.core.AppConfigHolder

class PrefsStore(spName: String = "app_setting", mode: Int = 0) {
    @JvmField
    val prefs = AppConfigHolder.getApplication().getSharedPreferences(spName, mode)

    fun getString(key: String?): String? {
        return prefs.getString(key, null)
    }

    fun getString(key: String?, defaultValue: String): String {
        return getString(key) ?: defaultValue
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * apply updates memory at once and writes to disk in the background, so the value is readable
     * immediately.
     */
    fun putString2(key: String?, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putBoolean2(key: String?, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        // 默认配置
        @JvmStatic
        fun getDefault(): PrefsStore {
            return Factory.getDefault()
        }

        private val instances: HashMap<String, PrefsStore> = HashMap()
    }

    object Factory {
        @JvmStatic
        fun getDefault(): PrefsStore {
            val spName = "app_setting"
            return get(spName)
        }

        @JvmStatic
        operator fun get(spName: String): PrefsStore {
            var name = spName
            if (name.isEmpty()) {
                name = "app_setting"
            }

            val mode = 0
            // The key uses spName as passed, so an empty name is cached under "__0" while opening
            // "app_setting"; the default store is "app_setting__0".
            val spKey = spName + "__" + mode
            if (!instances.containsKey(spKey)) {
                synchronized(PrefsStore::class.java) {
                    instances[spKey] = PrefsStore(name, mode)
                }
            }
            return instances[spKey]!!
        }
    }
}
