/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only what the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What a header or footer is told by its layout. */
public interface RefreshInternal {
    View getView();

    /** a drag moving the header; percent 1 is the trigger height */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** the refresh or load-more ended; returns the delay before the layout closes it */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
