/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls: clearing the launcher badge, which only Huawei launchers show and this
 * stand-in has none of.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private XGPushConfig() {
    }

    public static void resetHuaweiBadgeNum(Context context) {
        // no Huawei launcher: no badge to clear
    }
}
