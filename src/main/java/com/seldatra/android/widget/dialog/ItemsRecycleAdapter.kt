/*
 * Base adapter backed by a mutable items list. Subclasses supply one layout id and a bind
 * callback. Each holder is an anonymous ViewHolder around the inflated root, so subclasses reach
 * child views through holder.itemView.
 */
package com.seldatra.android.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemsRecycleAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers who change this list must notify the adapter themselves.
     */
    val items = ArrayList<T>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes items directly, so the list and the adapter's count must stay in
        // step.
        onBindItem(holder, position, items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            getLayoutId(),
            parent, false
        )
        return object : RecyclerView.ViewHolder(root) {
        }
    }

    abstract fun onBindItem(holder: RecyclerView.ViewHolder, position: Int, item: T)
    abstract fun getLayoutId(): Int
}
