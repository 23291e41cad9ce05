/*
 * Sets per-item offsets for a RecyclerView grid so every gap between columns is the full spacing
 * while each item gets the same total horizontal inset, which keeps column widths equal;
 * includeEdge also adds spacing on the outer sides and top.
 */
package cn.seldatra.istudy.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager的ItemDecoration
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// item position
        int column = position % spanCount;// item column
        
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the left/right offsets for the three
            // columns are 30/10, 20/20 and 10/30, giving inner gaps of 30. Without edges they are
            // 0/20, 10/10 and 20/0. Integer division can shift these by a pixel.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            
            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // never get a doubled gap.
            if (position < spanCount) {// top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;// item bottom
        }
        else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get top spacing only, which leaves no outer border above or
            // below the grid.
            if (position >= spanCount) {
                outRect.top = spacing;// item top
            }
        }
    }
}
