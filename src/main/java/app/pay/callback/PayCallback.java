package app.pay.callback;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

/**
 * 支付回调
 */

public interface PayCallback {
    /**
     * 调用第三方支付前（成功生成支付参数）
     */
    void onPayStarted();

    /**
     * 支付结果返回
     */
    @MainThread
    void onPayResult(@Nullable final String orderId, @Nullable final String resultInfo);

    /**
     * 用户支付结果取消
     */
    @MainThread
    void onPayCancelled();

    /**
     * 错误
     */
    @MainThread
    void onPayError(@Nullable final String failReason);
}
