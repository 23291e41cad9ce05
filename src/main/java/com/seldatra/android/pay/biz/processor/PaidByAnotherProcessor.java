/*
 * Pay-by-another processor. pay parses the payload into PaidByAnotherOrder and completes in-app
 * only when the order amount is the text "0". A null parse fails with 32101, and any other amount
 * fails with 32102.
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
 * 他人代付
 */
public class PaidByAnotherProcessor extends AbsPayProcessor {

    public PaidByAnotherProcessor(Context context, AppExecutors request) {
        super(context, request);
    }

    @Override
    public String getPayType() {
        return "otherperson";
    }

    @Override
    public void pay(@NonNull String payInfo) {
        PaidByAnotherOrder order = JsonUtils.fromJsonSafe(payInfo, PaidByAnotherOrder.class);
        if (order == null) {
            failWithResId("32101", R.string.pay_err_param_null);
            return;
        }
        String payPrice = order.orderAmount;
        // The match is exact text, so "0" succeeds while "0.00" or null falls through to 32102.
        boolean isFreePrice = payPrice != null && payPrice.equals("0");
        if (isFreePrice) {
            succeed(order.paySuccessUrl);
            return;
        }
        failWithResId("32102", R.string.pay_err_open_act);
    }

    /**
     * 接口返回数据
     */
    public static class PaidByAnotherOrder extends OrderInfo {
        /** 爹米币余额 */
        @SerializedName("account")
        public String seldatraBalance;
    }
}
