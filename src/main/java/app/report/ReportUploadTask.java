/*
 * Sends one data report request through the owning client's report service and stores the outcome
 * in the client's static lastResult. Any Throwable, errors included, becomes an unsuccessful
 * result whose resultCode carries the stack trace, so lastResult is set on every run. Because
 * lastResult is a single static field, concurrent tasks overwrite each other's result.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ReportUploadTask implements Runnable {

    public final RpcReportClient owner;

    public final DataReportRequest request;

    public ReportUploadTask(RpcReportClient client, DataReportRequest dataReportRequest) {
        this.owner = client;
        this.request = dataReportRequest;
    }

    @Override
    public void run() {
        try {
            RpcReportClient.lastResult = owner.dataReportService.reportData(request);
        } catch (Throwable t) {
            RpcReportClient.lastResult = new DataReportResult();
            RpcReportClient.lastResult.success = false;
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            t.printStackTrace(printWriter);
            RpcReportClient.lastResult.resultCode = "static data rpc upload error, " + writer.toString();

            StringBuilder sb = new StringBuilder();
            sb.append("rpc failed:");
            Writer writer1 = new StringWriter();
            PrintWriter printWriter1 = new PrintWriter(writer1);
            t.printStackTrace(printWriter1);
            sb.append(writer1.toString());
        }
    }
}
