/*
 * Empty interface for log sinks; LogCleaner casts its sink to LogSinkImpl before reporting.
 */
package app.report.sink;

public interface LogSink {

}
