/*
 * Acts as SmartRefreshLayout's default header creator and returns a new LottieHeader on each call;
 * the cast means any RefreshLayout that is not a SmartRefreshLayout makes it throw
 * ClassCastException.
 */
package app.bridge

import android.content.Context
import cn.seldatra.istudy.base.header.LottieHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

object LottieHeaderFactory : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        (layout as SmartRefreshLayout).setReboundDuration(600)
        // Sets the rebound duration to 600 ms before creating the Lottie header.
        return LottieHeader(context)
    }
}
