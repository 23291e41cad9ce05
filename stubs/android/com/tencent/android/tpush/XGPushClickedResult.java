/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls.
 */
package com.tencent.android.tpush;

/** A notification the user opened. */
public class XGPushClickedResult {
    String title = "";
    String customContent = "";

    public String getTitle() {
        return title;
    }

    /** the JSON the sender attached */
    public String getCustomContent() {
        return customContent;
    }
}
