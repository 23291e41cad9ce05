/*
 * Banner helpers: wrapping a raw page position into a data index, and converting dp to px.
 */
package app.widget.banner.util;

import android.content.res.Resources;

public class BannerUtils {
    public static int wrapIndex(boolean isInfinite, int position, int size) {
        if (size == 0) {
            return 0;
        }
        // For position 7 and size 5 the result is 2, and for -1 it is 4; it stays in range only
        // for positions of -size or more.
        return (position + size) % size;
    }

    public static int dpToPx(float dp) {
        float d = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5, which is 5.
        return (int) (dp * d + 0.5f);
    }
}
