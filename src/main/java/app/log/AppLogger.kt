package app.log

import app.core.logging.api.Logger
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import java.text.MessageFormat

/**
 * 集成BuglyLog+Bugly异常收集功能
 */
class AppLogger : Logger {

    override fun w(tag: String, message: String, vararg args: Any?) {
        BuglyLog.w(tag, format(message, *args))
    }

    override fun e(tag: String, throwable: Throwable?) {
        // Only the throwable's message is logged, without the stack trace; a null throwable logs
        // "".
        BuglyLog.e(tag, if (throwable != null) throwable.message else "")
    }

    override fun reportException(message: String) {
        // Wraps the text in a new Throwable, so the reported stack points here.
        CrashReport.postCatchedException(Throwable(message))
    }

    override fun d(tag: String, message: String, vararg args: Any?) {
        BuglyLog.d(tag, format(message, *args))
    }



    override fun e(tag: String, message: String, vararg args: Any?) {
        BuglyLog.e(tag, format(message, *args))
    }

    companion object {
        /**
         * Args are applied with MessageFormat, so placeholders are {0}, {1}; quotes and braces in
         * message follow its escaping rules.
         */
        private fun format(message: String?, vararg args: Any?): String? {
            var msg = message
            // With no args the message is returned untouched, so literal braces survive.
            if (args.isNotEmpty()) {
                try {
                    msg = MessageFormat.format(msg, *args)
                } catch (e: Exception) {
                    // If formatting fails, the raw unformatted message is logged instead.
                    e.printStackTrace()
                }
            }
            return msg
        }
    }
}
