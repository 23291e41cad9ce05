/*
 * Reports the newest finished log file in a folder through the sink, then deletes older log files.
 * cleanOldLogs sorts the names as text, so date-named files come oldest first, and sets aside
 * today's file. It sends a JSON report carrying the path of the newest remaining file, then
 * deletes every file before it, and that file too when the report succeeds. Calls on the same
 * cleaner instance run one at a time because each call locks it.
 */
package app.logging;

import app.report.sink.LogSink;
import app.report.sink.LogSinkImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.Strings;

/**
 * 日志清理
 */
public final class LogCleaner {

    public File logDir = null;

    public LogSink logSink = null;

    public LogCleaner(String logFolderPath, LogSink logSink) {
        logDir = new File(logFolderPath);
        this.logSink = logSink;
    }

    public static void cleanOldLogs(LogCleaner logCleaner) throws JSONException {
        synchronized (logCleaner) {
            if (logCleaner.logDir == null || !logCleaner.logDir.exists() || !logCleaner.logDir.isDirectory()
                    || logCleaner.logDir.list().length == 0) {
                // 目录不存在或为空则直接退出

                return;

            }

            List<String> logFileNames = new ArrayList<String>();
            for (String name : logCleaner.logDir.list())
                logFileNames.add(name);
            // 按字符名称排序
            Collections.sort(logFileNames);

            // 取得按字符顺序排序的最晚一天的日志，当天的日志不上报
            String lastFileName = logFileNames.get(logFileNames.size() - 1);
            int oldLogSize = logFileNames.size();

            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // Today's name is yyyyMMdd plus ".log" in the default time zone. Example with sorted
            // files A, B and today's file T: lastFileName becomes B and oldLogSize drops from 3 to
            // 2, so T is never deleted.
            if (lastFileName.equals(dateFormat.format(date) + ".log")) {
                if (logFileNames.size() < 2)
                    // 只有当天的日志，直接退出
                    return;
                lastFileName = logFileNames.get(logFileNames.size() - 2);

                oldLogSize--;
            }

            String errorMsg = Strings.concat(logCleaner.logDir.getAbsolutePath(), lastFileName);
            String errorMassage = "";
            JSONObject json = new JSONObject();
            try {
                json.put("type", "id");
                json.put("error", errorMsg);
                errorMassage = json.toString();
            } catch (Exception e) {
                // If building the JSON fails, the report body is an empty string.
                errorMassage = "";
            }

            boolean isOk = ((LogSinkImpl) logCleaner.logSink).report(errorMassage);

            // Continuing the example, a failed report drops oldLogSize to 1, so only A is deleted
            // and B stays for a later pass; a successful report deletes both A and B.
            if (!isOk)
                oldLogSize--;
            // 没有上报成功的日志保留

            for (int i = 0; i < oldLogSize; i++) {
                String path = (String) logFileNames.get(i);
                File file = new File(logCleaner.logDir, path);
                file.delete();
            }
        }
    }
}
