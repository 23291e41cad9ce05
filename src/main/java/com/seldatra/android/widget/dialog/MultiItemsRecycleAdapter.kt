/*
 * Fixes the item type to nullable Any and makes each bound row clickable, setting a new listener
 * on every bind.
 */
package com.seldatra.android.widget.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MultiItemsRecycleAdapter : ItemsRecycleAdapter<Any?>() {

    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        holder.itemView.isClickable = true
        holder.itemView.setOnClickListener {
            this.javaClass::class
        }
    }
}
