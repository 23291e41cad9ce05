/*
 * Memoizes asset typefaces by name.
 */
package app.res

import android.content.Context
import android.graphics.Typeface

object TypefaceCache {
    private val cache = HashMap<String?, Typeface?>()

    fun loadTypeface(context: Context, name: String?): Typeface? {
        // Failed loads are never stored, so a bad name is tried again on each call and returns
        // null each time.
        if (cache.containsKey(name)) {
            return cache[name]
        }
        try {
            val typeface: Typeface = Typeface.createFromAsset(context.assets, name)
            cache[name] = typeface
        } catch (ignored: Exception) {
        }
        return cache[name]
    }
}
