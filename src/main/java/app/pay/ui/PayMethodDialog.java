/*
 * Builds a bottom-anchored, full-width selector dialog for pay methods and wires its cancel
 * button, its cancellation and its list taps to three listener classes. Those listeners and
 * PayMethodsObserver work on this object's public fields directly. progressBar and errorView start
 * null and are looked up in the dialog on first use. PayMethodsObserver fills the list by
 * installing a MethodAdapter, and taps then reach the activity behind listener.
 */
package app.pay.ui;

import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.seldatra.android.pay.PayMethod;
import com.seldatra.android.pay.R;
import com.seldatra.android.pay.viewmodel.PayViewModel;

import app.pay.method.PayMethodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class PayMethodDialog {
    public final AppCompatDialog dialog;
    public final FragmentActivity activity;

    /**
     * Every listener class casts this to OrderPayingActivity; while it is null, cancels and taps
     * only close the dialog.
     */
    public PayMethodListener listener;
    public PayViewModel viewModel;
    public List<PayMethod> methods;

    public ProgressBar progressBar;
    public ListView listView;
    public AppCompatTextView errorView;
    public AppCompatTextView cancelButton;

    public PayMethodDialog(@NonNull FragmentActivity activity, List<PayMethod> methods) {
        this.activity = activity;
        this.methods = methods;

        dialog = new AppCompatDialog(activity, R.style.Pay_BottomDialog);
        dialog.setContentView(R.layout.pay_dialog_pay_method_selector);
        // align bottom
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Width becomes the display's full pixel width, e.g. 1080 on a 1080x1920 screen; if
            // getWindow returns null, the style's size stays.
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Point size = new Point();
            display.getSize(size);
            layoutParams.width = size.x;
            window.setAttributes(layoutParams);
        }
        // views
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        listView = dialog.findViewById(R.id.lv_pay);
        // register
        dialog.setOnCancelListener(new DialogCancelListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        listView.setOnItemClickListener(new MethodClickListener(this));
    }

    public final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the error view lazily; a null error sets an empty text but still makes the view
     * visible.
     */
    public final void showError(String error) {
        if (errorView == null) {
            errorView = dialog.findViewById(R.id.tv_error);
        }
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty marker type; callers cast it to OrderPayingActivity to reach finish and
     * onMethodSelect.
     */
    public interface PayMethodListener {
    }

    /**
     * Adapter over PayMethodItem rows: each row view is inflated once and its ViewHolder stored as
     * the tag for reuse.
     */
    public static class MethodAdapter extends BaseAdapter {
        public List<PayMethodItem> methods;

        public static class ViewHolder {
            public AppCompatTextView nameView;
            public AppCompatImageView iconView;

            public ViewHolder(View convertView) {
                nameView = convertView.findViewById(R.id.tv_pay_name);
                iconView = convertView.findViewById(R.id.iv_pay_icon);
            }
        }

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of throwing.
         */
        public MethodAdapter(List<PayMethodItem> methods) {
            this.methods = methods;
            if (methods == null) {
                this.methods = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return methods.size();
        }

        @Override
        public Object getItem(int position) {
            return methods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                // Inflated with a null parent, so the layout params of the row layout's root are
                // not applied.
                convertView = layoutInflater.inflate(R.layout.pay_item_pay_method, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PayMethodItem item = methods.get(position);
            holder.iconView.setImageResource(item.iconResId);
            holder.nameView.setText(item.name);
            return convertView;
        }
    }
}
