/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Only what the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

/** How a header moves while dragged; this stand-in does not follow drags. */
public class SpinnerStyle {
    /** the header fills the layout */
    public static final SpinnerStyle MatchLayout = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
