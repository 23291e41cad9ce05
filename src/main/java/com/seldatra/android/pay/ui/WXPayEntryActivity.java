/*
 * Receives WeChat's payment response. The WeChat SDK handles the launching intent and calls
 * onResp, which passes the error code and response to the listener held by
 * WxPayProcessor.WxApiHolder.
 */
package com.seldatra.android.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seldatra.android.pay.biz.processor.WxPayProcessor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.ResultCallback;
import app.pay.PayManager;

/**
 * WeChat's answer to a payment (WeChat opens [package].wxapi.WXPayEntryActivity, an alias of this
 * one): handed to the WeChat processor's listener (WxRespObserver), then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is handled before finish, so the response is delivered even though the screen
        // closes at once.
        WXAPIFactory.createWXAPI(this, PayManager.getInstance().wxAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAPIFactory.createWXAPI(this, PayManager.getInstance().wxAppId).handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no listener registered, the response is dropped.
        ResultCallback<BaseResp> listener = WxPayProcessor.WxApiHolder.getInstance().listener;
        if (listener != null) {
            listener.onResult(resp.errCode, resp);
        }
    }
}
