/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * The share board's look, as the app sets it (LaterInitCoroutine); kept for the board, which the
 * stand-in does not draw.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;

    public int backgroundColor;
    public int position;
    public boolean indicatorVisible = true;
    public String titleText;
    public int titleTextColor;
    public String cancelButtonText;
    public int menuItemBackgroundShape;
    public int menuItemBackgroundColor;
    public int menuItemPressedColor;
    public int menuItemTextColor;

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundColor(int color, int pressedColor) {
        menuItemBackgroundColor = color;
        menuItemPressedColor = pressedColor;
        return this;
    }

    public ShareBoardConfig setMenuItemTextColor(int color) {
        menuItemTextColor = color;
        return this;
    }
}
