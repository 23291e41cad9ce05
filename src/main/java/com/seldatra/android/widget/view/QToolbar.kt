package com.seldatra.android.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The screens' title bar: a Toolbar whose navigation button callers hook with
 * setNavigationOnClickListener.
 */
class QToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs)
