/*
 * Rounds dp times screen density to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 =
 * 28.
 */
package app.core.picker.util

import android.content.Context

object DisplayUtils {
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
