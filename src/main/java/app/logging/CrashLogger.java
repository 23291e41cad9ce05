/*
 * Appends crash and error text as single lines to a size-capped file under the directory and name
 * held in the static fields. recordException renders a throwable's stack trace into a string and
 * hands it to writeLog as a one-element list. writeLog joins the entries after logPrefix, creates
 * the folder and file if needed, and then appends to the file or rewrites it depending on its
 * size. Both methods lock the class, so threads write whole lines in turn, and nothing is written
 * until logFileName and logPrefix are set.
 */
package app.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.text.Strings;

public final class CrashLogger {

    public static String logDir = "";

    public static String logFileName = "";

    public static String logPrefix = "";

    /**
     * A null throwable still writes a line, with an empty entry: the prefix, then ", ", then a
     * newline.
     */
    public synchronized static void recordException(Throwable throwable) {
        List<String> list = new ArrayList();
        String errorMsg = "";
        if (throwable != null) {
            // 只记录抛出的异常堆栈
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            errorMsg = writer.toString();
        }
        list.add(errorMsg);
        writeLog(list);
    }

    /**
     * Entries are joined as the prefix, then ", " before each entry, then a newline, so prefix "P"
     * with entries "a" and "b" gives "P, a, b". An empty list writes just the prefix line, and any
     * I/O error is swallowed.
     */
    public synchronized static void writeLog(List<String> jList) {
        if ((Strings.isEmpty(logFileName) || Strings.isEmpty(logPrefix)))
            // 文件名或前缀未设置
            return;

        StringBuffer errBuffer = new StringBuffer();
        errBuffer.append(logPrefix);
        Iterator iterator = jList.iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            errBuffer.append(", " + str);
        }
        errBuffer.append("\n");
        try {
            File logCat = new File(logDir);
            if (!logCat.exists()) {
                logCat.mkdirs();
            }
            File logs = new File(logDir, logFileName);
            if (!logs.exists()) {
                logs.createNewFile();
            }
            /**
             * 获取日志文件长度，加上本次记录后超过上限就覆盖重写文件，否则追加到日志文件末尾
             */
            long filesize = logs.length();

            // Example: an existing 51000-byte file and a 300-character line give 51300, which is
            // above 51200, so the file is rewritten to hold only this line. A 100-character line
            // would give 51100 and be appended instead.
            boolean flag = (filesize + errBuffer.length()) <= 51200L; // 控制在50K以内
            FileWriter writer = null;
            if (flag) {
                writer = new FileWriter(logs, true);
            } else {
                writer = new FileWriter(logs);
            }
            writer.write(errBuffer.toString());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            // 任何异常不外抛
        }
    }

}
