/*
 * Handles a tap on a pay-method row: with a listener set, it reads the tapped PayMethodItem's type
 * from the list adapter and passes it to OrderPayingActivity.onMethodSelect.
 */
package app.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.seldatra.android.pay.ui.OrderPayingActivity;

import app.pay.method.PayMethodItem;

public final class MethodClickListener implements AdapterView.OnItemClickListener {
    public final PayMethodDialog dialog;

    public MethodClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PayMethodDialog.PayMethodListener listener = dialog.listener;
        if (listener != null) {
            String type = ((PayMethodItem) dialog.listView.getAdapter().getItem(position)).type;
            ((OrderPayingActivity) listener).onMethodSelect(type);
        }
        // The dialog closes on every tap; dismiss, unlike cancel, does not fire the cancel
        // listener, so the activity stays open.
        dialog.dialog.dismiss();
    }
}
