/*
 * Carries the server's pay parameters in data, typed Object so it can hold either an object or a
 * string.
 */
package com.seldatra.android.pay.repository.remote.result;

import app.model.BaseBean;

/**
 * The pay parameters of an order for one pay method: WeChat's as an object (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign), the others as a string.
 */
public class _3rdPayParamResult extends BaseBean {
    public Object data;
}
