/*
 * List screen built on a RecyclerView. onCreate finds R.id.mRecyclerView in the layout, gives it a
 * vertical LinearLayoutManager and attaches the inner adapter. The adapter, being an inner class,
 * reads the activity's items list directly, so subclasses change items and then notify adapter
 * themselves. Subclasses create the view holders, and each one must be a BaseViewHolder.
 */
package cn.seldatra.istudy.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Base activity that shows [items] in the RecyclerView with id mRecyclerView.
 */
abstract class BaseListActivity<T>(@LayoutRes layoutRes: Int): BaseActivity(layoutRes) {

    lateinit var recyclerView: RecyclerView
    var items = ArrayList<T>()

    // Shows the items, plus a trailing loading item while hasLoadingItem is set
    inner class BaseListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // whether a loading item is appended after the items
        var hasLoadingItem: Boolean = false
        // These types are negative so they cannot clash with the default type 0 that ordinary rows
        // get from super.getItemViewType.
        val loadingViewType: Int = -1
        val footerViewType: Int = -2

        override fun getItemCount(): Int {
            if (hasLoadingItem) {
                return items.size + 1
            }
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // With 3 items and hasLoadingItem set, itemCount is 4, so position 3 gets
            // loadingViewType and positions 0 to 2 get type 0.
            return if (hasLoadingItem && position == itemCount - 1) {
                loadingViewType
            } else super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Any holder that is not a BaseViewHolder throws ClassCastException here. The loading
            // row is also bound, with position equal to items.size, so its bind must not index
            // into items.
            val vh = holder as BaseViewHolder
            vh.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val vh: BaseViewHolder = when (viewType) {
                // The !! throws NullPointerException if hasLoadingItem is turned on without
                // overriding createLoadingViewHolder.
                loadingViewType -> createLoadingViewHolder(parent, viewType)!!
                footerViewType -> createFooterViewHolder(parent)!!
                else -> createItemViewHolder(parent, viewType)
            }
            return vh
        }
    }
    lateinit var adapter: BaseListAdapter

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
    open fun createLoadingViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? {
       return null
    }
    open fun createFooterViewHolder(parent: ViewGroup): BaseViewHolder? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, because that is where the layout passed to the constructor
        // is inflated.
        recyclerView = this.findViewById(R.id.mRecyclerView)
        adapter = BaseListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
