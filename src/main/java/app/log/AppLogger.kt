/*
 * Sends each level's log call to BuglyLog, and sends reportException to CrashReport as a caught
 * exception. The short methods (d, w, e) and the long ones (debug, info, verbose, error) reach the
 * same BuglyLog calls. Every message method first passes through the companion's format step,
 * which fills {n} placeholders.
 */
package app.log

import app.log2.Logger2
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import java.text.MessageFormat

/**
 * 集成BuglyLog+Bugly异常收集功能
 */
class AppLogger : Logger2 {

    override fun w(tag: String, message: String, vararg args: Any?) {
        BuglyLog.w(tag, format(message, *args))
    }

    override fun e(tag: String, throwable: Throwable?) {
        // Only the throwable's message is logged, not its stack trace; a null throwable logs an
        // empty string.
        BuglyLog.e(tag, if (throwable != null) throwable.message else "")
    }

    override fun reportException(message: String) {
        // The new Throwable records its stack at this call, not where the problem arose.
        CrashReport.postCatchedException(Throwable(message))
    }

    override fun d(tag: String, message: String, vararg args: Any?) {
        BuglyLog.d(tag, format(message, *args))
    }



    override fun e(tag: String, message: String, vararg args: Any?) {
        BuglyLog.e(tag, format(message, *args))
    }

    override fun verbose(tag: String?, msg: String?, vararg argv: Any?) {
        BuglyLog.v(tag, format(msg, *argv))
    }

    override fun error(tag: String?, th: Throwable?) {
        e(tag ?: "", th)
    }

    // BuglyLog takes the tag on each call, so there is no tag to keep.
    override fun setTag(tag: String?) {
    }

    override fun debug(tag: String?, msg: String?, vararg argv: Any?) {
        BuglyLog.d(tag, format(msg, *argv))
    }

    override fun info(tag: String?, msg: String?, vararg argv: Any?) {
        BuglyLog.i(tag, format(msg, *argv))
    }

    companion object {
        /**
         * With no arguments the message comes back untouched, so a literal "{0}" survives. With
         * arguments, ("Saved {0}", 3) gives "Saved 3". If MessageFormat throws, the trace is
         * printed and the raw message is returned.
         */
        private fun format(message: String?, vararg args: Any?): String? {
            var msg = message
            if (args.isNotEmpty()) {
                try {
                    msg = MessageFormat.format(msg, *args)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return msg
        }
    }
}
