/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
 * A phone whose operator gives no number for one-key login: the environment check passes
 * (600024), fetching the number ahead fails, and asking for the login token answers 600011
 * ("获取token失败"), so the app falls back to its SMS login. It never opens an auth page or yields a
 * token. Results are posted to the main thread, as the SDK calls back later, not inside the call.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {}

    /**
     * The context is unused here; only the listener is kept.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** The SDK's key; the stand-in needs none. */
    public void setAuthSDKInfo(String secret) {
    }

    /**
     * The type is ignored and the check always passes, whereas the SDK tests the phone's network
     * and SIM.
     */
    public void checkEnvAvailable(int type) {
        report(true, ret("600024", "终端支持认证"));
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLogin) {
        main.post(() -> preLogin.onTokenFailed("", "600012 预取号失败：未获取到本机号码"));
    }

    public void getLoginToken(Context context, int timeout) {
        report(false, ret("600011", "获取token失败"));
    }

    /** The auth page's loading view, page and custom views: there is no page here. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    private void report(boolean success, String ret) {
        final TokenResultListener l = listener;
        if (l == null) return;
        main.post(() -> {
            if (success) l.onTokenSuccess(ret);
            else l.onTokenFailed(ret);
        });
    }

    /** A result as the SDK sends it (TokenRet JSON). */
    private static String ret(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
