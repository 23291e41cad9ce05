/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls: the device token once registered (XGPushManager), and clearing the
 * launcher badge, which only Huawei launchers show and this stand-in has none of.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static String token;

    private XGPushConfig() {
    }

    /** the token of the registration; null before it */
    public static String getToken(Context context) {
        return token;
    }

    public static void resetHuaweiBadgeNum(Context context) {
        // no Huawei launcher: no badge to clear
    }
}
