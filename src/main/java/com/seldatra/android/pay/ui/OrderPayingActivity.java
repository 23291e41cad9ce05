/*
 * Runs one payment for the order in the PayParams extra. If a method is named it goes straight to
 * onMethodSelect; otherwise it shows the method dialog and loads the methods into it. The chosen
 * processor calls back here, and each report is passed to every PayManager callback before the
 * screen finishes. If the activity is destroyed before any report, reported makes the callbacks
 * still get a cancellation.
 */
package com.seldatra.android.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seldatra.android.pay.PayParams;
import com.seldatra.android.pay.biz.processor.AbsPayProcessor;
import com.seldatra.android.pay.biz.processor.AliPayProcessor;
import com.seldatra.android.pay.biz.processor.DaddyCoinProcessor;
import com.seldatra.android.pay.biz.processor.PaidByAnotherProcessor;
import com.seldatra.android.pay.biz.processor.WxPayProcessor;
import com.seldatra.android.pay.viewmodel.PayViewModel;

import java.util.ArrayList;

import app.core.AppExecutors;
import app.pay.PayManager;
import app.pay.callback.PayCallback;
import app.pay.observer.PayParamObserver;
import app.pay.repository.model.PayParam;
import app.pay.ui.PayMethodDialog;
import app.pay.ui.PayMethodsObserver;

/**
 * Pays an order (extra "_-_order_params_-_", PayParams): with no method given, the pay-method
 * dialog lets the user pick one; the chosen method's processor gets the order's pay parameters
 * (the page's own _3rdParams, or the server's) and its result goes to PayManager's callbacks, then
 * the screen closes. Closed with no result, the payment counts as cancelled.
 */
public class OrderPayingActivity extends AppCompatActivity implements PayMethodDialog.PayMethodListener, PayCallback {
    /** A payment handed to a pay app (WeChat) whose answer has not come yet. */
    public static boolean awaitingPayResult;
    public boolean paused;

    private PayParams params;
    private PayViewModel viewModel;
    private AbsPayProcessor processor;
    /**
     * Set by each of the three reporting methods, so that onDestroy does not add a cancellation
     * after a real result.
     */
    private boolean reported;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (PayParams) getIntent().getSerializableExtra("_-_order_params_-_");
        viewModel = new ViewModelProvider(this).get(PayViewModel.class);
        // Without params there is nothing to pay: the activity closes, and because params is null,
        // onDestroy reports nothing.
        if (params == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(params.payMethod)) {
            onMethodSelect(params.payMethod);
            return;
        }
        // The dialog is handed this same list; a missing list becomes empty rather than null.
        viewModel.payMethods = params.payMethods != null ? params.payMethods : new ArrayList<>();
        PayMethodDialog dialog = new PayMethodDialog(this, viewModel.payMethods);
        dialog.listener = this;
        dialog.viewModel = viewModel;
        // The observer passes the loaded methods to the dialog, and loadMethods then sets off the
        // load.
        viewModel.getMethods().observe(this, new PayMethodsObserver(dialog));
        viewModel.loadMethods();
        dialog.dialog.show();
    }

    private AbsPayProcessor processorOf(String type) {
        // A null type becomes the empty string, because a Java switch on a null String throws
        // NullPointerException; any unknown name returns null.
        switch (type == null ? "" : type) {
            case "weixin":
                return new WxPayProcessor(this, AppExecutors.INSTANCE);
            case "alipay":
                return new AliPayProcessor(this, AppExecutors.INSTANCE);
            case "gcsbb":
                return new DaddyCoinProcessor(this, AppExecutors.INSTANCE);
            case "otherperson":
                return new PaidByAnotherProcessor(this, AppExecutors.INSTANCE);
            default:
                return null;
        }
    }

    /** Pays with the pay method [type]. */
    public void onMethodSelect(String type) {
        processor = processorOf(type);
        if (processor == null) {
            // An unsupported method is reported as a result carrying an error text, not as an
            // error, and the screen closes.
            onPayResult(params.order, "pay method not supported: " + type);
            return;
        }
        processor.callback = this;
        // Parameters that come with the order are paid at once; otherwise they are fetched for
        // this order and type, and PayParamObserver is given the processor to pay with them.
        if (!TextUtils.isEmpty(params._3rdParams)) {
            onPayStarted();
            processor.pay(params._3rdParams);
            return;
        }
        PayParam payInfo = new PayParam();
        payInfo.payType = type;
        viewModel.payParams(params.order, type).observe(this, new PayParamObserver(processor, payInfo));
    }

    @Override
    public void onPayStarted() {
        // Static, so it is visible beyond this instance; it stays true until onDestroy clears it.
        awaitingPayResult = true;
        for (PayCallback callback : PayManager.getInstance().callbacks) {
            callback.onPayStarted();
        }
    }

    @Override
    public void onPayResult(String orderId, String resultInfo) {
        // Marked before forwarding, so the finish below cannot lead onDestroy to add a
        // cancellation.
        reported = true;
        for (PayCallback callback : PayManager.getInstance().callbacks) {
            callback.onPayResult(orderId, resultInfo);
        }
        finish();
    }

    @Override
    public void onPayCancelled() {
        reported = true;
        for (PayCallback callback : PayManager.getInstance().callbacks) {
            callback.onPayCancelled();
        }
        finish();
    }

    /** The processors report a payment made through this one (see PayResultListener). */
    @Override
    public void onPayError(String failReason) {
        reported = true;
        for (PayCallback callback : PayManager.getInstance().callbacks) {
            callback.onPayError(failReason);
        }
        finish();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared on every destroy, whether or not a result came.
        awaitingPayResult = false;
        if (processor != null) {
            processor.detach();
        }
        // For example, the user backs out before paying and no report was sent: onPayCancelled
        // then informs every callback and calls finish again.
        if (!reported && params != null) {
            onPayCancelled();
        }
        super.onDestroy();
    }
}
