/*
 * Daddy coin processor. pay parses the payload JSON into DaddyCoinOrder and fails with code 32001
 * when parsing yields null; otherwise it reports success with the order's paySuccessUrl.
 */
package com.seldatra.android.pay.biz.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.seldatra.android.pay.R;

import app.core.AppExecutors;
import app.pay.repository.model.order.OrderInfo;
import app.cache.JsonUtils;

/**
 * 爹咪币支付
 */
public class DaddyCoinProcessor extends AbsPayProcessor {

    public DaddyCoinProcessor(Context context, AppExecutors request) {
        super(context, request);
    }

    @Override
    public String getPayType() {
        return "gcsbb";
    }

    @Override
    public void pay(@NonNull String payInfo) {
        DaddyCoinOrder order = JsonUtils.fromJsonSafe(payInfo, DaddyCoinOrder.class);
        if (order == null) {
            failWithResId("32001", R.string.pay_err_param_null);
            return;
        }
        // No balance or amount is checked here, so any parsed order is reported as paid.
        succeed(order.paySuccessUrl);
    }

    /**
     * 接口返回数据
     */
    public static class DaddyCoinOrder extends OrderInfo {
        /** 爹米币余额 */
        @SerializedName("account")
        public String seldatraBalance;
    }
}
