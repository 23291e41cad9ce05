/*
 * Each setter inflates its tip layout hidden, adds it over the content and replaces any earlier
 * view of that kind. showView then makes at most one of the loading, error and empty views visible
 * and hides the rest. It never changes the content view.
 */
package com.seldatra.android.widget.loading

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * Holds the content and one view per tip state, and shows the state's tip over the content:
 * 0 loading, 2 error, 3 empty; 1 (content) and 4 (retry, the screens' resting state) show none.
 * The content fills the layout and keeps the visibility its screen gives it.
 */
class CustomLoadingLayout(context: Context) : FrameLayout(context) {
    var contentView: View? = null
    var loadingView: View? = null
    var errorView: View? = null
    var emptyView: View? = null
    var retryView: View? = null

    fun setLoadingLayout(@LayoutRes id: Int) {
        loadingView = replace(loadingView, id)
    }

    fun setErrorLayout(@LayoutRes id: Int) {
        errorView = replace(errorView, id)
    }

    fun setEmptyLayout(@LayoutRes id: Int) {
        emptyView = replace(emptyView, id)
    }

    fun setRetryLayout(@LayoutRes id: Int) {
        retryView = replace(retryView, id)
    }

    private fun replace(old: View?, @LayoutRes id: Int): View {
        old?.let { removeView(it) }
        // Inflating with this layout as parent but not attached gives the view FrameLayout
        // parameters. Adding it last makes it draw above the content.
        val view = LayoutInflater.from(context).inflate(id, this, false)
        view.visibility = GONE
        addView(view)
        return view
    }

    /**
     * Any parameters this layout has to convert become MATCH_PARENT in both directions, dropping
     * their sizes.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): ViewGroup.LayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun showView(state: Int) {
        val shown = when (state) {
            0 -> loadingView
            2 -> errorView
            3 -> emptyView
            else -> null
        }
        for (view in arrayOf(loadingView, errorView, emptyView, retryView)) {
            // For example, state 2 shows only errorView, while states 1 and 4 hide all four views,
            // retryView included.
            view?.visibility = if (view === shown) VISIBLE else GONE
        }
    }
}
