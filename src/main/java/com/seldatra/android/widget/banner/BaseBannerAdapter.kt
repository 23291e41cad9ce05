/*
 * Maps the pager's positions onto dataList. With infinite set and at least two items, it reports
 * MAX_VALUE pages, and each bound position is wrapped back to a data index by
 * BannerUtils.wrapIndex before bindData runs. Subclasses supply the layout id, the holder and the
 * binding.
 */
package com.seldatra.android.widget.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.widget.banner.BannerClickListener
import app.widget.banner.util.BannerUtils

/**
 * Pages of a [BannerViewPager]: subclasses give the page layout, the holder and the binding. With
 * [infinite] set the adapter reports a large count and maps every position back into the data.
 */
abstract class BaseBannerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    @JvmField
    var dataList: MutableList<T> = mutableListOf()

    @JvmField
    var infinite = false

    @JvmField
    var pageClickListener: BannerViewPager.OnPageClickListener? = null

    /** the number of data pages */
    val realCount: Int
        get() = dataList.size

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(itemView: View, viewType: Int): VH

    abstract fun bindData(holder: VH, data: T?, position: Int, pageSize: Int)

    fun setData(list: List<T>) {
        dataList.clear()
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after another setData.
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        if (infinite && realCount > 1) MAX_VALUE else realCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return createViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val real = BannerUtils.wrapIndex(infinite, position, realCount)
        // The click listener gets the raw adapter position. bindData gets the wrapped index, and
        // null data when that index falls outside the list.
        holder.itemView.setOnClickListener(BannerClickListener(this, position))
        bindData(holder, dataList.getOrNull(real), real, realCount)
    }

    companion object {
        const val MAX_VALUE = 500
    }
}
