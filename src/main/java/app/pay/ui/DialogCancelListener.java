/*
 * Finishes the paying activity whenever the selector dialog is cancelled. The listener is cast to
 * OrderPayingActivity, so any other PayMethodListener implementation would throw
 * ClassCastException.
 */
package app.pay.ui;

import android.content.DialogInterface;

import com.seldatra.android.pay.ui.OrderPayingActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final PayMethodDialog dialog;

    public DialogCancelListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PayMethodDialog.PayMethodListener listener = this.dialog.listener;
        if (listener != null) {
            ((OrderPayingActivity) listener).finish();
        }
    }
}
