package com.seldatra.android.widget.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one banner page.
 */
open class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view)
