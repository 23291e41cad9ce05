/*
 * Click handler that forwards every click to the holder adapter listener's onAddClick, whichever
 * view was clicked.
 */
package app.homework.adapter.listener

import android.view.View
import cn.seldatra.istudy.homework.adapter.ImageAdapter

class HolderClickListener(private val holder: ImageAdapter.ItemHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.listener.onAddClick()
    }
}
