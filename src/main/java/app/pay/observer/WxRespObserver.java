/*
 * Settles a WeChat payment from the SDK response delivered through ResultCallback, acting on the
 * WxPayProcessor it was built with. A null response fails with error 30204 and a fixed message
 * resource, errCode -2 cancels, and any code other than 0 or -2 fails with 30204 plus the SDK code
 * as detail. For errCode 0 the processor's callback, if any, is called once and then cleared.
 */
package app.pay.observer;

import com.seldatra.android.pay.R;
import com.seldatra.android.pay.biz.processor.WxPayProcessor;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.core.ResultCallback;
import app.pay.callback.PayCallback;

public final class WxRespObserver implements ResultCallback {
    public final WxPayProcessor processor;

    public WxRespObserver(WxPayProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onResult(int code, Object data) {
        // The unchecked cast means the data must be a BaseResp or null; the int code argument is
        // not read.
        BaseResp resp = (BaseResp) data;
        if (resp == null) {
            processor.failWithResId(processor.formatErrorCode(30204), R.string.pay_err_wx_resp_null);
        } else {
            int errCode = resp.errCode;
            // An errCode of -2 is the user cancelling in WeChat; it goes to cancelCallback, not
            // to an error.
            if (errCode == -2) {
                processor.cancelCallback();
            } else if (errCode == 0) {
                if (processor.order != null) {
                    PayCallback callback = processor.callback;
                    if (callback != null) {
                        callback.onPayError("");
                        processor.callback = null;
                    }
                } else {
                    PayCallback callback = processor.callback;
                    if (callback != null) {
                        callback.onPayError("");
                        processor.callback = null;
                    }
                }
            } else {
                // For example, errCode -1 yields formatErrorCodeWithDetail(30204, "-1") together
                // with the SDK's errStr.
                processor.failWithMessage(processor.formatErrorCodeWithDetail(30204, "" + resp.errCode), resp.errStr);
            }
        }
    }
}
