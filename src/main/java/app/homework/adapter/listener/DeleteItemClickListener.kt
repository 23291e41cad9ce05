/*
 * Click handler that removes the entry at its captured index from the holder adapter's items,
 * keeps an entry with maxCount 11 at the end of the list, and then reports the removed item to the
 * adapter listener.
 */
package app.homework.adapter.listener

import android.view.View
import homework.model.PickedImage
import cn.seldatra.istudy.homework.adapter.ImageAdapter

class DeleteItemClickListener(private val holder: ImageAdapter.ItemHolder, private val position: Int, private val item: PickedImage) : View.OnClickListener{

            override fun onClick(v: View) {
        holder.adapter.apply {
            if (position >= 0 && position < items.size) {
                items.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, items.size - position)
                //判断是否有添加按钮
                val needAdd =
                    if (items.isEmpty()) true else {
                        // An empty list, or a last entry with any other maxCount, leads to a new
                        // maxCount-11 entry being appended.
                        items.last().maxCount != 11
                    }
                if (needAdd) {
                    items.add(PickedImage().apply { maxCount = 11 })
                    notifyItemInserted(items.size - 1)
                }
            }
        }
        // Runs even when the index was out of range and nothing was removed.
        holder.adapter.listener.onImageClick(item)
    }
}
