/*
 * Handles the selector's cancel button: cancels the dialog, then finishes the listener activity.
 * Dialog.cancel also fires the registered DialogCancelListener, which finishes the same activity.
 */
package app.pay.ui;

import android.view.View;

import com.seldatra.android.pay.ui.OrderPayingActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final PayMethodDialog dialog;

    public CancelClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dialog.cancel();
        PayMethodDialog.PayMethodListener listener = dialog.listener;
        if (listener != null) {
            ((OrderPayingActivity) listener).finish();
        }
    }
}
