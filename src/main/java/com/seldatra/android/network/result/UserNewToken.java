/*
 * A refreshed user token and its expiry text, read from the expire_at key.
 */
package com.seldatra.android.network.result;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.model.BaseBean;

public class UserNewToken extends BaseBean {
    @Keep
    public String token;
    @SerializedName("expire_at")
    @Keep
    public String expiredAt;
}
