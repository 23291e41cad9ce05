/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * Only WeChat has an SDK here, and the stand-in sends no share content: it reports the share's start,
 * then for a platform whose app is missing "没有安装应用", any other ends in onError too.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The text is dropped, and withMedia drops its media too, while Umeng sends both with the
     * share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(Object media) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /** The board would let the user pick; the stand-in takes the first platform. */
    public void open(ShareBoardConfig config) {
        if (displayList.length > 0) platform = displayList[0];
        share();
    }

    public void share() {
        if (callback == null || platform == null) return;
        callback.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            callback.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
        } else {
            callback.onError(platform, new UnsupportedOperationException("分享未接入"));
        }
    }
}
