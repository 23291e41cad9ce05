/*
 * Contract for a pay view: its pay type, showing errors, and detaching.
 */
package app.pay.callback;

import androidx.annotation.NonNull;

public interface PayContract {
    // 支付类型
    String getPayType();

    // 显示错误信息
    void showError(@NonNull String error);

    /**
     * 解绑触发事件
     */
    void detach();
}
