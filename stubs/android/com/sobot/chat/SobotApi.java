/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry serves.
 * Only what the app calls: the SDK is set up with its app key, the app's listener for links in the
 * chat is kept, and a chat is started for a user. There is no Sobot service behind it: the chat
 * request (the Information the app hands over) is kept in lastChat and logged, and goes no further.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.NewHyperlinkListener;

public class SobotApi {
    private static String appKey;
    /** The link listener the app set (links tapped in the chat go to it). */
    public static NewHyperlinkListener hyperlinkListener;
    /** The last chat request taken. */
    public static Information lastChat;

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        appKey = appkey;
    }

    public static void setNewHyperlinkListener(NewHyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    /**
     * Opens no chat screen, unlike the Sobot SDK, whose call starts its chat activity for the
     * user.
     */
    public static void startSobotChat(Context context, Information info) {
        lastChat = info;
        Log.i("SobotApi", "chat for " + info.partnerid + " (" + info.user_name + ", app key " + info.app_key
                + ", SDK key " + appKey + "): no Sobot service here");
    }
}
