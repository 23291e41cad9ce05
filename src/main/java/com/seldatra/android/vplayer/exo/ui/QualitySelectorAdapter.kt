/*
 * Lists video quality levels in a RecyclerView, labels each with a fixed name, and marks the one
 * equal to the selected value. onBindViewHolder stores each row's quality as the root view's tag.
 * The click listener, set once per holder, reads that tag back, so a recycled row reports the
 * quality it currently shows. The selection is fixed at construction, and the adapter does not
 * change it when a row is clicked.
 */
package com.seldatra.android.vplayer.exo.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.player.QUALITY_1080
import app.core.lib.player.QUALITY_480
import app.core.lib.player.QUALITY_720
import com.seldatra.android.vplayer.exo.R

/**
 * 清晰度适配器
 */
internal class QualitySelectorAdapter(
    val qualities: List<Int>,
    private val selectedQuality: Int,
    private val listener: QualitySelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return qualities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.ply_quality_item, parent, false)
        return QualityVH(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as QualityVH
        // The tag is set on every bind, so the click listener's Int cast always finds the current
        // row's value.
        holder.rootView.tag = qualities[position]
        // 480, 720 and 1080 get their own labels; any other value, such as 360, falls to the same
        // label as 1080.
        holder.qualityDes.setText(
            when (qualities[position]) {
                QUALITY_480 -> "标清"
                QUALITY_720 -> "高清"
                QUALITY_1080 -> "超清"
                else -> "超清"
            }
        )
        // The selected state lets the item layout style the current quality differently.
        holder.qualityDes.isSelected = qualities[position] == selectedQuality
    }

    inner class QualityVH(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val qualityDes: TextView = rootView.findViewById(R.id.qualityDes)

        init {
            rootView.setOnClickListener { view ->
                listener.onSelect(view.tag as Int)
            }
        }
    }

    /**
     * The adapter ignores the Boolean that onSelect returns.
     */
    interface QualitySelectListener {
        /**
         * 选中清晰度改变
         * @param quality Int
         */
        fun onSelect(quality: Int): Boolean
    }
}
