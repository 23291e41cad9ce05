/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * The platforms' app keys; only WeChat's app id is used (its OpenSDK is served). The WeChat app
 * secret is for Umeng's own server exchange, which the stand-in does not do.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    /** The FileProvider WeChat reads shared files through; nothing is shared by the stand-in. */
    public static void setWXFileProvider(String authority) {
    }

    /** Sina Weibo and QQ have no SDK in this build: their keys are taken and not used. */
    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
