/*
 * Wraps the UMeng share SDK. The constructor registers each platform's app keys and file providers
 * from a ShareConfig and sets the platform display names from string resources. Platforms are
 * handled as int ids 1 to 5, which toPlatform and fromPlatform convert to and from the SDK enum.
 * Each share method builds a ShareAction with text or media and hands it to shareWith, which opens
 * the share board or shares directly and turns SDK callbacks into ShareListener calls.
 * fetchPlatformInfo requests WeChat user info with authorization and reports through
 * ShareAuthListener.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.seldatra.android.share.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import app.util.MessageUtils;

import java.util.Map;

public class ShareHelper {
    /**
     * getInstance reads this field, but nothing in this class assigns it.
     */
    public static ShareHelper instance;
    /**
     * When false, log prints nothing.
     */
    public static boolean debug = false;

    public Context context;
    public ShareConfig config;
    /**
     * Passed to the share board when several platforms are shown; this class never sets it, so it
     * stays null unless assigned from outside.
     */
    public ShareBoardConfig boardConfig;

    public ShareHelper(Context context, ShareConfig config) {
        // The application context is kept so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.config = config;

        //设置各个平台的APPID和APPSECRET
        PlatformConfig.setWeixin(config.weixinAppId, config.weixinAppSecret);
        PlatformConfig.setWXFileProvider(config.weixinFileProvider);
        // Sina is registered with a fixed redirect address instead of one from ShareConfig.
        PlatformConfig.setSinaWeibo(config.sinaAppKey, config.sinaAppSecret, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(config.qqAppId, config.qqAppKey);
        PlatformConfig.setQQFileProvider(config.qqFileProvider);

        // 设置分享平台名称
        PlatformName.SINA = context.getString(R.string.idd_share_name_sina);
        // PlatformName fields are SDK-wide statics, so every new ShareHelper overwrites the names
        // for the whole process.
        PlatformName.WEIXIN = context.getString(R.string.idd_share_name_weixin);
        PlatformName.WEIXIN_CIRCLE = context.getString(R.string.idd_share_name_weixin_circle);
        PlatformName.QQ = context.getString(R.string.idd_share_name_qq);
        PlatformName.QZONE = context.getString(R.string.idd_share_name_qzone);
    }

    public static ShareHelper getInstance() {
        // Throws unless instance is set and has a non-null config.
        if (instance == null || instance.config == null) {
            throw new IllegalArgumentException("you must init context and config info");
        }
        return instance;
    }

    public void log(String detail) {
        if (debug) {
            Log.d("share", detail);
        }
    }

    /**
     * Maps an int id to the SDK platform, e.g. 4 gives WEIXIN. Any id outside 1 to 5, such as 0 or
     * 6, throws IllegalArgumentException.
     */
    public final SHARE_MEDIA toPlatform(int pid) {
        SHARE_MEDIA sp;
        switch (pid) {
            case 1:
                sp = SHARE_MEDIA.QQ;
                break;
            case 2:
                sp = SHARE_MEDIA.QZONE;
                break;
            case 3:
                sp = SHARE_MEDIA.SINA;
                break;
            case 4:
                sp = SHARE_MEDIA.WEIXIN;
                break;
            case 5:
                sp = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                throw new IllegalArgumentException(MessageUtils.concatIntBetween("not support platform ", pid, ",detail platform info you can see Constants"));
        }
        return sp;
    }

    /**
     * The id toPlatform takes for a platform: QQ 1, QZone 2, Sina 3, WeChat 4, WeChat Moments 5.
     */
    public static int fromPlatform(SHARE_MEDIA platform) {
        // Every platform other than the first four returns 5, so only the five supported platforms
        // map back to themselves through toPlatform.
        switch (platform) {
            case QQ:
                return 1;
            case QZONE:
                return 2;
            case SINA:
                return 3;
            case WEIXIN:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Always targets WeChat, through id 4.
     */
    public void fetchPlatformInfo(Activity activity, ShareCallback<Map<String, String>> callback) {
        //授权
        UMShareConfig umShareConfig = new UMShareConfig();
        // Authorization is forced before user info is fetched, and this config is set on the SDK
        // instance obtained from the activity.
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(umShareConfig);
        UMShareAPI.get(context).getPlatformInfo(
                activity,
                toPlatform(4),
                new ShareAuthListener(this, callback)
        );
    }

    /**
     * Adapts SDK share callbacks to ShareListener by turning each SDK platform into its int id. A
     * null listener makes every callback a no-op.
     */
    public static class ShareListenerAdapter implements UMShareListener {

        public ShareListener listener;

        public ShareListenerAdapter(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onStart(fromPlatform(share_media));
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onResult(fromPlatform(share_media));
            }
        }


        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (listener != null) {
                // SDK errors carry no code, so -1 is reported along with the throwable's message.
                listener.onError(fromPlatform(share_media), -1, throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onCancel(fromPlatform(share_media));
            }
        }
    }

    /**
     * Sets the callback adapter on the action, then shares to the given platform ids. Any
     * Throwable, e.g. an unsupported id or an empty array, whose platforms[0] throws
     * ArrayIndexOutOfBoundsException, is reported as onError(-1, -1, message) and not rethrown.
     */
    public final void shareWith(ShareAction action, int[] platforms, ShareListener listener) {
        try {
            action.setCallback(new ShareListenerAdapter(listener));
            // More than one id opens the share board limited to those platforms; exactly one id
            // shares directly without a board.
            if (platforms.length > 1) {
                SHARE_MEDIA[] pt = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN};
                if (platforms.length != 0) {
                    // Ids are converted in order, e.g. {4, 5} shows WeChat and then Moments.
                    pt = new SHARE_MEDIA[platforms.length];
                    for (int i = 0; i < pt.length; i++) {
                        pt[i] = toPlatform(platforms[i]);
                    }
                }
                // Opens the board with boardConfig, which may be null.
                action.setDisplayList(pt).open(boardConfig);
            } else {
                action.setPlatform(toPlatform(platforms[0])).share();
            }
        } catch (Throwable t) {
            if (listener != null) {
                // Both the platform and the code are -1 because this failure belongs to no single
                // platform.
                listener.onError(-1, -1, t.getMessage());
            }
        }
    }


    /** A thumbnail from an image address, or none. */
    private UMImage thumbOf(Activity activity, String thumb) {
        return thumb == null || thumb.isEmpty() ? null : new UMImage(activity, thumb);
    }

    /** Shares text to the platforms (ids as toPlatform takes them); [from] names where it comes from. */
    public void shareText(Activity activity, String text, String from, ShareListener listener, int... platforms) {
        // from is used only in this debug log.
        log("share text from " + from);
        shareWith(new ShareAction(activity).withText(text), platforms, listener);
    }

    public void shareImage(Activity activity, String url, String thumb, String desc, String from, ShareListener listener, int... platforms) {
        log("share image from " + from);
        // The image is built from url against the activity; thumb is optional and may be null or
        // empty.
        UMImage image = new UMImage(activity, url);
        image.setThumb(thumbOf(activity, thumb));
        image.setDescription(desc);
        shareWith(new ShareAction(activity).withMedia(image), platforms, listener);
    }

    public void shareWeb(Activity activity, String url, String thumb, String title, String desc, String from, ShareListener listener, int... platforms) {
        log("share web from " + from);
        // Shares a link card with a title, a description and an optional thumbnail.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumbOf(activity, thumb));
        web.setDescription(desc);
        shareWith(new ShareAction(activity).withMedia(web), platforms, listener);
    }

    /** A WeChat mini program ([userName] its id, [path] its page); [url] is the page for older WeChat. */
    public void shareWxMiniProgram(Activity activity, String url, String thumb, String title, String desc, String path, String userName, String from, ShareListener listener, int... platforms) {
        log("share mini program from " + from);
        UMMin min = new UMMin(url);
        min.setTitle(title);
        min.setThumb(thumbOf(activity, thumb));
        min.setDescription(desc);
        // These page and id fields are what open the mini program inside WeChat.
        min.setPath(path);
        min.setUserName(userName);
        shareWith(new ShareAction(activity).withMedia(min), platforms, listener);
    }
}
