/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls.
 */
package com.tencent.android.tpush;

/** A message passed through to the app (not shown as a notification). */
public class XGPushTextMessage {
    String title = "";
    String content = "";
    String customContent = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** the JSON the sender attached */
    public String getCustomContent() {
        return customContent;
    }
}
