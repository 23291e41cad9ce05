/*
 * Empty interface that RpcReportClient implements; it declares no methods.
 */
package app.report;

public interface ReportSink {

}
