package cn.seldatra.istudy.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * Binds the item at the given position to this holder.
     *
     * @param position adapter position of the item
     */
    abstract fun bind(position: Int)

}
