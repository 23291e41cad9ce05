/*
 * Adds the same fixed offsets around every RecyclerView item. One value sets left and right, and
 * the other sets top and bottom.
 */
package cn.seldatra.istudy.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration : RecyclerView.ItemDecoration {
    var top = 0
    var left = 0
    var right = 0
    var bottom = 0

    constructor(leftAndRight: Int, topAndBottom: Int) {
        top = topAndBottom
        bottom = topAndBottom
        left = leftAndRight
        right = leftAndRight
    }

    /**
     * Each item gets all four offsets, so in a vertical list with topAndBottom = 8 two
     * neighbouring rows end up 8 + 8 = 16 pixels apart.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.top = top
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
    }
}
