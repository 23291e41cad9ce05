/*
 * Runnable wrapper that runs one cleanup pass for its cleaner and sends any exception to the crash
 * log rather than to the calling thread.
 */
package app.logging;

public final class LogCleanTask implements Runnable {

    public final LogCleaner cleaner;

    public LogCleanTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        try {
            LogCleaner.cleanOldLogs(cleaner);
        } catch (Exception e) {
            // 任何异常不外抛
            CrashLogger.recordException(e);
        }
    }
}
