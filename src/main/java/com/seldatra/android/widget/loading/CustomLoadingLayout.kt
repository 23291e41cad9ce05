package com.seldatra.android.widget.loading

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * Holds the content and one view per tip state, and shows one of them:
 * 0 loading, 1 content, 2 error, 3 empty, 4 retry.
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
        val view = LayoutInflater.from(context).inflate(id, this, false)
        view.visibility = GONE
        addView(view)
        return view
    }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun showView(state: Int) {
        val shown = when (state) {
            0 -> loadingView
            1 -> contentView
            2 -> errorView
            3 -> emptyView
            else -> retryView
        }
        for (view in arrayOf(loadingView, contentView, errorView, emptyView, retryView)) {
            view?.visibility = if (view === shown) VISIBLE else GONE
        }
    }
}
