/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry serves.
 * Only what the app calls: the SDK is set up with its app key, and a chat is started for a user.
 * There is no Sobot service behind it: a started chat is logged and goes no further.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static String appKey;

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        appKey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i("SobotApi", "chat for " + info.partnerid + " (app key " + appKey + "): no Sobot service here");
    }
}
