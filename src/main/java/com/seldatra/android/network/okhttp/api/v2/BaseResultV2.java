/*
 * Base for v2 API results: a return code and an optional message, with the class tagged to parse
 * through NotMatchTypeAdapter so that a mismatched value is skipped.
 */
package com.seldatra.android.network.okhttp.api.v2;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.http.annotation.FieldAlias;
import app.http.annotation.ParseWith;
import app.model.BaseBean;

/**
 * 基础返回
 */
@ParseWith(NotMatchTypeAdapter.class)
public class BaseResultV2 extends BaseBean {

    @FieldAlias("code")
    @Keep
    public int retcode;

    @FieldAlias("message")
    @Keep
    @Nullable
    public String message;

}
