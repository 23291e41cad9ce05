/*
 * Acts as SmartRefreshLayout's default footer creator, building a new CustomFooter for the given
 * context on each call; the layout argument is not used.
 */
package app.bridge

import android.content.Context
import cn.seldatra.istudy.base.header.CustomFooter
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout

object CustomFooterFactory : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return CustomFooter(context)
    }
}
