/*
 * Holds one image's path, uri and cropped-copy path as public fields.
 */
package com.seldatra.android.imagepicker.bean;

import android.net.Uri;

/**
 * One picked or taken image: its file path, its content uri when it has one, and the path of its
 * cropped copy once cropped.
 */
public class ImageItem {
    public String path;
    public Uri uri;
    public String cropUrl;

    /**
     * cropUrl starts as null and is left for callers to set.
     */
    public ImageItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }
}
