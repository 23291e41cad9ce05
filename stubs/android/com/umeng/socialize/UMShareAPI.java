/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * getPlatformInfo asks WeChat (through the served WeChat OpenSDK) for an auth code and hands it
 * back as {"code": ...}; without WeChat installed, and for the platforms without an SDK here, it
 * reports "没有安装应用" through onError, as Umeng does.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private static UMShareAPI instance;

    private UMAuthListener pending;
    private SHARE_MEDIA pendingPlatform;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /**
     * The config is dropped, unlike Umeng, which applies it to its later calls.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /** The result of a platform's screen: the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        pending = null;
    }

    /**
     * QQ, QZone and Sina always count as not installed here, even with their apps on the device,
     * unlike Umeng, which checks each platform's app.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true).isWXAppInstalled();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true);
        api.registerApp(PlatformConfig.weixinAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "umeng_standin";
        pending = listener;
        pendingPlatform = platform;
        if (!api.sendReq(req)) {
            pending = null;
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("授权请求发送失败"));
        }
    }

    /** WeChat's answer to the auth request, from WXCallbackActivity. */
    public void onAuthResp(SendAuth.Resp resp) {
        UMAuthListener listener = pending;
        SHARE_MEDIA platform = pendingPlatform;
        pending = null;
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> data = new HashMap<>();
            data.put("code", resp.code);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        } else {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(resp.errStr));
        }
    }
}
