/*
 * Transform choice read by applyOptions: type selects a circle or rounded corners, and radii lists
 * the four corners clockwise from top-left.
 */
package app.image;

import androidx.annotation.Px;

/**
 * 图片转换
 */
public class TransformParams {
    public static final int TYPE_CIRCLE = 10;

    public static final int TYPE_CIRCLE_BORDER = 11;

    public static final int TYPE_ROUND_CORNER = 20;

    /** 转换类型 */
    public int type;

    @Px
    public int[] radii;
}
