/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls: the push service's broadcasts to the app's receiver, turned into its
 * callbacks. ACTION_PUSH_MESSAGE carries a pass-through message, ACTION_FEEDBACK an opened
 * notification; both with the extras "title", "content" and "custom_content".
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String custom = intent.getStringExtra("custom_content");
        // Only these two actions are handled here and any other broadcast is dropped, while the
        // TPNS receiver also passes results such as the registration on to further callbacks.
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            XGPushTextMessage message = new XGPushTextMessage();
            message.title = String.valueOf(intent.getStringExtra("title"));
            message.content = String.valueOf(intent.getStringExtra("content"));
            message.customContent = custom == null ? "" : custom;
            onTextMessage(context, message);
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            XGPushClickedResult result = new XGPushClickedResult();
            result.title = String.valueOf(intent.getStringExtra("title"));
            result.customContent = custom == null ? "" : custom;
            onNotificationClickedResult(context, result);
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
}
