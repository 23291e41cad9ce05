/*
 * Click handler that passes its captured index and the adapter's whole current item list to the
 * listener's onImagesChanged.
 */
package app.homework.adapter.listener

import android.view.View
import cn.seldatra.istudy.homework.adapter.ImageAdapter

class PlayItemClickListener(private val holder: ImageAdapter.ItemHolder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.apply {
            listener.onImagesChanged(position, items)
        }
    }
}
