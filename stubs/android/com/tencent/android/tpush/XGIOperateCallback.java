/*
 * Stand-in for Tencent push (TPNS, com.tencent.android.tpush), which no registry serves.
 * Only what the app calls.
 */
package com.tencent.android.tpush;

/** The outcome of a push operation such as the registration. */
public interface XGIOperateCallback {
    /** data: the device token for a registration */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
