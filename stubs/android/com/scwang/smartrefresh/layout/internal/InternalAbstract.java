/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only what the app calls.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Base of the app's header and footer views: a RelativeLayout that ignores what it is told. */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {
    /**
     * Nothing in this stub reads it, while in SmartRefreshLayout getSpinnerStyle hands it to the
     * layout, which places the header by it.
     */
    protected SpinnerStyle mSpinnerStyle;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }
}
