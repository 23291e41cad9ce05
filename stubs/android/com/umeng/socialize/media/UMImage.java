/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: an image to share,
 * by its address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;
    public UMImage thumb;
    public String description;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
