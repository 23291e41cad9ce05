/*
 * Alipay processor. It holds a PayTask bound to the activity and rejects an empty order string
 * with code 30101. Otherwise it wraps the string and this processor in an AliPayTaskWrapper and
 * hands it to PayTaskCoroutine. AliPayResult reads the SDK result map into three fields, and
 * detach drops the PayTask before the base cleanup.
 */
package com.seldatra.android.pay.biz.processor;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.seldatra.android.pay.R;

import app.core.AppExecutors;
import app.core.PayTaskCoroutine;

import java.util.Map;

/**
 * 支付宝支付实现
 */
public class AliPayProcessor extends AbsPayProcessor {

    public PayTask payTask;

    /**
     * The PayTask is built from the activity at construction, so this processor needs an Activity,
     * not just a Context.
     */
    public AliPayProcessor(Activity act, @NonNull AppExecutors request) {
        super(act, request);
        this.payTask = new PayTask(act);
    }

    @Override
    public void detach() {
        this.payTask = null;
        super.detach();
    }

    @Override
    public String getPayType() {
        return "alipay";
    }

    @Override
    public void pay(@NonNull String payInfo) {
        // TextUtils.isEmpty is true for null as well as "", so both fail here.
        if (TextUtils.isEmpty(payInfo)) {
            String errCode = formatErrorCode(30101, null);
            failWithResId(errCode, R.string.pay_err_ali_param_null);
            return;
        }

        AliPayTaskWrapper task = new AliPayTaskWrapper(this, payInfo);
        // 启动协程执行支付任务
        PayTaskCoroutine.launchPayTask(task);
    }

    /**
     * One Alipay payment: the order string and the processor its result goes to.
     */
    public static class AliPayTaskWrapper {
        public final AliPayProcessor processor;
        public final String orderInfo;

        public AliPayTaskWrapper(AliPayProcessor processor, String orderInfo) {
            this.processor = processor;
            this.orderInfo = orderInfo;
        }
    }

    /**
     * Joins a main code and an optional sub-code with a dash: 30101 with null gives "30101", and
     * with "2" gives "30101-2".
     */
    public final String formatErrorCode(int mainCode, String ziCode) {
        StringBuilder bd = new StringBuilder();
        bd.append(mainCode);
        if (ziCode != null) {
            bd.append("-" + ziCode);
        }
        return bd.toString();
    }

    public static class AliPayResult {
        public String resultStatus;
        public String result;
        public String memo;

        /**
         * A null map leaves all three fields null; keys other than resultStatus, result and memo
         * are ignored.
         */
        public AliPayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder bd = new StringBuilder("resultStatus={")
                    .append(resultStatus).append("};memo={")
                    .append(memo).append("};result={");
            return bd.append(result).append("}").toString();
        }
    }

}
