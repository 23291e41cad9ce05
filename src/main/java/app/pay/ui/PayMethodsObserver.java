/*
 * Drives the pay-method selector dialog from a LiveData of Resource<List<PayMethodItem>>. LOADING
 * shows the progress bar, while FAILED hides it and shows the message. SUCCESS hides it, sets an
 * icon for each known method type and installs a new MethodAdapter. A null resource is handled
 * like a failure with no message. Views missing from the dialog are looked up on first use and
 * stored back on it, so later updates reuse them.
 */
package app.pay.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.seldatra.android.pay.R;

import app.data.Resource;
import app.pay.method.PayMethodItem;

import java.util.ArrayList;
import java.util.List;

public final class PayMethodsObserver implements Observer {
    public final PayMethodDialog dialog;

    public PayMethodsObserver(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object payMethods) {
        Resource<List<PayMethodItem>> resource = (Resource<List<PayMethodItem>>) payMethods;
        if (resource == null) {
            dialog.hideProgress();
            dialog.showError(null);
        } else {
            switch (resource.status) {
                case LOADING: {
                    // The found view is stored on the dialog so that hideProgress in later updates
                    // can reach it.
                    if (dialog.progressBar == null) {
                        dialog.progressBar = dialog.dialog.findViewById(R.id.progress);
                    }
                    ProgressBar progressBar = dialog.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case FAILED:
                    dialog.hideProgress();
                    dialog.showError(resource.message);
                    break;
                case SUCCESS: {
                    dialog.hideProgress();
                    List<PayMethodItem> methods = resource.data;
                    // Null or empty data becomes an empty list, giving an adapter with zero rows
                    // instead of a null dereference.
                    if (methods == null || methods.size() == 0) {
                        methods = new ArrayList<>();
                    } else {
                        // Items are copied into a new list in the same order; the icons set below
                        // are written on the same item objects.
                        List<PayMethodItem> items = new ArrayList<>();
                        for (PayMethodItem item : methods) {
                            if (dialog.listener != null) {
                                String type = item.type;
                            }
                            items.add(item);
                        }
                        methods = items;
                    }
                    for (PayMethodItem item : methods) {
                        // A null item type is switched on as an empty string; unknown types keep
                        // their current icon.
                        switch (item.type == null ? "" : item.type) {
                            case "weixin":
                                item.iconResId = R.drawable.ic_pay_weixin;
                                break;
                            case "alipay":
                                item.iconResId = R.drawable.ic_pay_alipay;
                                break;
                            case "otherperson":
                                item.iconResId = R.drawable.ic_pay_paid_by_other;
                                break;
                            case "gcsbb":
                                item.iconResId = R.drawable.ic_pay_daddy_coin;
                                break;
                            case "google":
                                item.iconResId = R.drawable.ic_pay_google;
                                break;
                            default:
                                break;
                        }
                    }
                    // The list view is normally found in the dialog's constructor; this lookup
                    // covers a null field.
                    if (dialog.listView == null) {
                        dialog.listView = dialog.dialog.findViewById(R.id.lv_pay);
                    }
                    ListView listView = dialog.listView;
                    if (listView != null) {
                        // Each SUCCESS replaces the whole list, e.g. a later delivery of two items
                        // shows just those two rows.
                        listView.setAdapter(new PayMethodDialog.MethodAdapter(methods));
                    }
                    break;
                }
            }
        }
    }
}
