/*
 * Forwards debug messages to Logger under the IDD_HTTP tag, but only while the static debugEnabled
 * flag is true.
 */
package app.http;

import app.log2.Logger;

public class HttpLogger {
    public static boolean debugEnabled = false;

    public static void log(String msg, Object... vs) {
        if (!debugEnabled) {
            return;
        }

        Logger.debug("IDD_HTTP", msg, vs);
    }
}
