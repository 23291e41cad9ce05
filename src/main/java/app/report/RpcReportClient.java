/*
 * Holds the report and bug-track service proxies built for one app id, plus static slots for a
 * shared instance and the last report result. The constructor passes the app id into a config
 * object, builds a proxy from the context, and gets both services from that proxy with the same
 * config.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class RpcReportClient implements ReportSink {

    public w_2 rpcProxy = null;

    public BugTrackMessageService bugTrackService = null;

    public DataReportService dataReportService = null;

    // 最后一次RPC调用的结果
    public static DataReportResult lastResult;

    public static RpcReportClient instance;

    public RpcReportClient(Context context, String appid) {
        aa rpcConfig = new aa();
        rpcConfig.a(appid);
        rpcProxy = new h(context);
        bugTrackService = rpcProxy.a(BugTrackMessageService.class, rpcConfig);
        dataReportService = rpcProxy.a(DataReportService.class, rpcConfig);
    }
}
