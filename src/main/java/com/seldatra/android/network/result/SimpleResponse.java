/*
 * Minimal reply holding only a result code and a message.
 */
package com.seldatra.android.network.result;

import androidx.annotation.Keep;

public class SimpleResponse {
    @Keep
    public int code;
    @Keep
    public String message;
}
