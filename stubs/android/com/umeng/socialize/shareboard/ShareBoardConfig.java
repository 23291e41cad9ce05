/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * The share board's look; kept for the board, which the stand-in does not draw.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;
}
