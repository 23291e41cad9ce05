/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls: the registration, which hands back this device's token (made once per
 * process, as the push service keeps one per install) on the main thread.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private XGPushManager() {
    }

    /**
     * The token is made here from a random UUID's 32 hex digits rather than issued by the push
     * service, and onFail is never called, so the registration always succeeds.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.token = token;
        }
        String registered = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered, 0));
    }
}
