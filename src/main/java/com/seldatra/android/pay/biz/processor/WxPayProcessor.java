/*
 * WeChat Pay processor. The constructor creates and registers an IWXAPI with the app id from
 * PayManager, then puts a WxRespObserver for this processor into the shared WxApiHolder listener
 * slot. pay parses the payload into WxOrderInfo and checks the installed app's API level. It then
 * sends either a contract-signing webview request or a plain PayReq, and its failures map to codes
 * 30201 to 30203. detach releases the listener, the API and the base state.
 */
package com.seldatra.android.pay.biz.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.seldatra.android.pay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppExecutors;
import app.core.ResultCallback;
import app.pay.PayManager;
import app.pay.observer.WxRespObserver;
import app.cache.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 微信支付实现
 */
public class WxPayProcessor extends AbsPayProcessor {

    public IWXAPI wxApi;
    public WxApiHolder holder;
    /**
     * Holds the last order parsed by pay; it is set before the support check, so it is kept even
     * when that check or sendReq fails.
     */
    public WxOrderInfo order;
    private ResultCallback<BaseResp> respObserver;

    public WxPayProcessor(Context context, @NonNull AppExecutors request) {
        super(context, request);
        // 配置IWXAPI
        wxApi = WXAPIFactory.createWXAPI(context, PayManager.getInstance().wxAppId);
        // 向微信注册
        wxApi.registerApp(PayManager.getInstance().wxAppId);
        // 设置微信回调监听
        holder = WxApiHolder.getInstance();
        respObserver = new WxRespObserver(this);
        // Overwrites any listener left by an earlier processor; the holder keeps one listener at a
        // time, that of the most recently constructed processor.
        holder.listener = respObserver;
    }

    @Override
    public void detach() {
        // Clears the shared listener, if it is still this processor's, so replies no longer reach
        // this processor. Calling detach twice would throw, because holder is nulled here.
        if (holder.listener == respObserver) {
            holder.listener = null;
        }
        holder = null;
        wxApi.detach();
        wxApi = null;
        super.detach();
    }

    @Override
    public String getPayType() {
        return "weixin";
    }

    @Override
    public void pay(@NonNull String payInfo) {
        WxOrderInfo order = JsonUtils.fromJsonSafe(payInfo, WxOrderInfo.class);
        if (order == null) {
            String errCode = formatErrorCode(30201);
            failWithResId(errCode, R.string.pay_err_param_null);
            return;
        }
        this.order = order;

        // 校验当前手机是否能支持微信支付
        boolean isPayable = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPayable) {
            String errCode = formatErrorCode(30202);
            failWithResId(errCode, R.string.pay_err_wx_no_support);
            return;
        }

        // 普通支付 or 签约代扣
        BaseReq payReq;
        String preEntrustWebId = order.preEntrustWebId;
        // A non-empty pre_entrustweb_id selects signing; null or "" falls back to a normal
        // payment.
        if (preEntrustWebId != null && !preEntrustWebId.isEmpty()) {
            // 签约代扣
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;

            HashMap<String, String> queryinfoMap = new HashMap<>();
            queryinfoMap.put("pre_entrustweb_id", preEntrustWebId);
            req.queryInfo = queryinfoMap;

            payReq = req;
        } else {
            // 普通支付
            PayReq req = new PayReq();
            // Each PayReq field is copied from the matching JSON key of WxOrderInfo, e.g. prepayid
            // into prepayId.
            req.appId        = order.wxAppid;
            req.partnerId    = order.wxPartnerid;
            req.prepayId     = order.wxPrepayid;
            req.packageValue = order.wxPackage;
            req.nonceStr     = order.wxNoncestr;
            req.timeStamp    = order.wxTimestamp;
            req.sign         = order.wxSign;

            payReq = req;
        }

        // A false return from sendReq is reported as code 30203. On true, nothing is reported here
        // and the outcome is left to the registered listener.
        if (!wxApi.sendReq(payReq)) {
            String errCode = formatErrorCode(30203);
            failWithResId(errCode, R.string.pay_err_wx_check_failed);
            return;
        }
    }

    /**
     * Shorthand for formatErrorCodeWithDetail with no sub-code, e.g. 30201 gives "30201".
     */
    public final String formatErrorCode(int mainCode) {
        return formatErrorCodeWithDetail(mainCode, null);
    }

    /**
     * With a sub-code the two parts are joined by a dash, e.g. 30202 and "a" give "30202-a".
     */
    public final String formatErrorCodeWithDetail(int mainCode, String ziCode) {
        StringBuilder bd = new StringBuilder();
        bd.append(mainCode);
        if (ziCode != null) {
            bd.append("-" + ziCode);
        }
        return bd.toString();
    }


    /**
     * Process-wide holder of the single WeChat reply listener, created lazily with double-checked
     * locking on the class.
     */
    public static class WxApiHolder {
        public static WxApiHolder instance;
        public static WxApiHolder getInstance() {
            if (instance == null) {
                synchronized (WxApiHolder.class) {
                    if (instance == null) {
                        instance = new WxApiHolder();
                    }
                }
            }
            return instance;
        }
        public ResultCallback<BaseResp> listener = null;
    }

    /**
     * 接口返回数据
     */
    public static class WxOrderInfo implements Serializable {
        /**
         * Field names map to the lowercase and snake_case keys of the server's order JSON.
         */
        @SerializedName("appid")
        public String wxAppid;
        @SerializedName("partnerid")
        public String wxPartnerid;
        @SerializedName("prepayid")
        public String wxPrepayid;
        @SerializedName("package")
        public String wxPackage;
        @SerializedName("noncestr")
        public String wxNoncestr;
        @SerializedName("timestamp")
        public String wxTimestamp;
        @SerializedName("sign")
        public String wxSign;

        @SerializedName("pre_entrustweb_id")
        public String preEntrustWebId;
    }
}
