/*
 * Extends the androidx Toolbar with setTitleColor, which forwards an ARGB color int to
 * setTitleTextColor. Its default style attribute is toolbarStyle, as for the plain Toolbar.
 */
package com.seldatra.android.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar

/**
 * The app's toolbar: an androidx Toolbar whose title color can be set by [setTitleColor].
 */
class QToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    fun setTitleColor(@ColorInt color: Int) {
        setTitleTextColor(color)
    }
}
