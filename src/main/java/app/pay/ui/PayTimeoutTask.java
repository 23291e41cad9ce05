/*
 * Ends the paying screen if a payment result is still awaited while the activity is not paused. It
 * clears the static awaitingPayResult flag, reports code 30205 through PayLogger and finishes the
 * activity.
 */
package app.pay.ui;

import com.seldatra.android.pay.R;
import com.seldatra.android.pay.ui.OrderPayingActivity;

import app.pay.PayLogger;

public final class PayTimeoutTask implements Runnable {
    public final OrderPayingActivity activity;

    public PayTimeoutTask(OrderPayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused && OrderPayingActivity.awaitingPayResult) {
            OrderPayingActivity.awaitingPayResult = false;
            PayLogger.getInstance().report("30205", activity.getString(R.string.pay_err_wx_paused));
            activity.finish();
        }
    }
}
