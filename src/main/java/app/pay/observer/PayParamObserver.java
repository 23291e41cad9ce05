/*
 * Turns the result of fetching third-party pay parameters into either a payment launch or a
 * failure on the owning AbsPayProcessor. The payload of a successful result is turned into one
 * parameter string by pay type: JSON with whole-number values for "weixin", toString for anything
 * else. A non-empty string first fires onPayStarted on the processor's callback and then goes to
 * processor.pay. An empty string, a non-success result and a null result each end in a processor
 * failure call with an error code built on "20000".
 */
package app.pay.observer;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.seldatra.android.network.ResponseResult;
import com.seldatra.android.pay.R;
import com.seldatra.android.pay.biz.processor.AbsPayProcessor;
import com.seldatra.android.pay.repository.remote.result._3rdPayParamResult;

import app.cache.JsonUtils;
import app.pay.callback.PayCallback;
import app.pay.repository.model.PayParam;

import java.util.Map;

public final class PayParamObserver implements Observer {
    public final AbsPayProcessor processor;
    public final PayParam payInfo;

    public PayParamObserver(AbsPayProcessor processor, PayParam payInfo) {
        this.processor = processor;
        this.payInfo = payInfo;
    }

    @Override
    public final void onChanged(Object param) {
        ResponseResult result = (ResponseResult) param;
        if (result != null) {
            if (result.isSuccess() && result.getData() != null) {
                String payType = payInfo.payType;
                // The payload is read from the data field after a cast to _3rdPayParamResult; its
                // shape depends on the pay type.
                Object data = ((_3rdPayParamResult) result.getData()).data;
                String payParam;
                switch (payType) {
                    case "weixin":
                        // convert Double values to integers before serializing
                        if (data instanceof Map) {
                            Map map = (Map) data;
                            for (Object key : map.keySet()) {
                                Object value = map.get(key);
                                if (value instanceof Double) {
                                    // intValue truncates, so 12.0 becomes 12 and 3.9 would become
                                    // 3; the map is changed in place before it is serialized.
                                    map.put(key, ((Double) value).intValue());
                                }
                            }
                        }
                        payParam = JsonUtils.toJson2(data);
                        break;
                    case "alipay":
                    default:
                        payParam = data.toString();
                        break;
                }
                if (TextUtils.isEmpty(payParam)) {
                    processor.failWithMessage("20000", result.getMessage());
                } else {
                    // The callback may be null, in which case the payment still starts without the
                    // start notice.
                    PayCallback callback = processor.callback;
                    if (callback != null) {
                        callback.onPayStarted();
                    }
                    processor.pay(payParam);
                }
            } else {
                // The server's code is kept in the error code, e.g. code 401 gives "20000-401",
                // with the server's message.
                processor.failWithMessage("20000-" + result.getCode(), result.getMessage());
            }
        } else {
            processor.failWithResId("20000", R.string.pay_err_idd_pay_param_failed);
        }
    }
}
