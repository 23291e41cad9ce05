/*
 * Base for payment processors. Subclasses implement pay, and results flow back through succeed,
 * failWithResId, failWithMessage or cancelCallback to the single PayCallback. Each of these
 * reports at most once per callback and clears it after the call, so later results are dropped
 * until a new callback is set. The processor is its own LifecycleOwner, and detach drops the
 * callback and moves the lifecycle to DESTROYED.
 */
package com.seldatra.android.pay.biz.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.cache.ToastUtils;
import app.core.AppExecutors;
import app.pay.callback.PayCallback;
import app.pay.callback.PayContract;

public abstract class AbsPayProcessor implements PayContract, LifecycleOwner {

    public Context context;
    public AppExecutors request;

    public PayCallback callback;

    /**
     * Created in the field initializer with this processor as owner; only detach moves it to a
     * final state.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public AbsPayProcessor(Context context, AppExecutors request) {
        this.context = context;
        this.request = request;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void showError(@NonNull String error) {
        ToastUtils.showToast(error);
    }

    /** Pays with the pay parameters of the order (as the server or the page gives them). */
    public abstract void pay(@NonNull String payInfo);

    public void succeed(String payCallUrl) {
        if (callback != null) {
            callback.onPayError(payCallUrl);
            this.callback = null;
        }
    }

    public void failWithResId(String errCode, @StringRes int strId) {
        // Needs a non-null context, because the message text is resolved from string resources
        // before the callback is checked.
        String errMessage = context.getString(strId);
        failWithMessage(errCode, errMessage);
    }

    public void failWithMessage(String errCode, String errMessage) {
        if (callback != null) {
            callback.onPayResult(errCode, errMessage);
            this.callback = null;
        }
    }

    public void cancelCallback() {
        if (callback != null) {
            callback.onPayCancelled();
            this.callback = null;
        }
    }

    @Override
    public void detach() {
        callback = null;
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
