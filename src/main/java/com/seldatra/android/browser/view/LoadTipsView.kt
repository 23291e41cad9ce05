/*
 * Inflates a load-failure layout into itself and fills its title and subtitle text, looking up
 * each child view by id once and keeping it in a lazily created map for later calls.
 */
package com.seldatra.android.browser.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldatra.android.browser.R

internal class LoadTipsView(context: Context) :
        ConstraintLayout(context) {

    private var viewCache: HashMap<Int, View?>? = null

    var root: View

    init {
        // Because this view is passed as the parent and attached, inflate returns this view, so
        // root is the view itself.
        root = LayoutInflater.from(context).inflate(R.layout.idd_browser_webview_failed, this)
    }

    fun setClick(onClickListener: OnClickListener?) {
        setOnClickListener(onClickListener)
    }

    fun setSubTitle(subTitle: String) {
        val tv = findCachedView<AppCompatTextView>(R.id.idd_bro_fail_txt_subtitle)
        // The !! throws if the inflated layout has no view with this id.
        tv!!.text = subTitle
    }

    fun setTitle(title: String) {
        val tv = findCachedView<AppCompatTextView>(R.id.idd_bro_fail_txt_title)
        tv!!.text = title
    }

    // 按 id 缓存子视图，未找到时重新查找
    fun <T : View> findCachedView(id: Int): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        var view = cache[id]
        // A missed lookup stores null, and null counts as a miss, so that id is searched again on
        // every later call.
        if (view == null) {
            view = findViewById<T>(id)
            cache[id] = view
        }
        return view as T?
    }

}
