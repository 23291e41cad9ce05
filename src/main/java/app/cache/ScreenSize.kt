/*
 * Converts dp to pixels and reports the screen size in pixels, both from the system display
 * metrics.
 */
package app.cache

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import app.core.AppConfigHolder
import app.log2.Logger

object ScreenSize {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dpToPx(dpValue: Float): Int { // dp
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (dpValue * scale + 0.5).toInt()
    }

    fun getScreenSize(): Point {
        val res = Resources.getSystem()
        val dm = res.displayMetrics
        val ret = Point()
        // If either metric is zero or less, the size comes from the default display of the
        // application's WindowManager instead.
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            ret.set(dm.widthPixels, dm.heightPixels)
        } else {
            val wm =
                AppConfigHolder.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getSize(ret)
        }
        Logger.info("getScreenSize", "${ret.x},${ret.y}")
        return ret
    }
}
