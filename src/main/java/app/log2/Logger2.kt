package app.log2

/**
 * Logger forwards its calls to this interface.
 */
interface Logger2 {
    fun verbose(tag: String?, msg: String?, vararg argv: Any?)

    /**
     * error
     * @param tag TAG
     * @param th the throwable
     */
    fun error(tag: String?, th: Throwable?)

    /**
     * set tag
     * @param tag TAG
     */
    fun setTag(tag: String?)

    /**
     * debug
     * @param tag TAG
     * @param msg 内容
     * @param argv 参数
     */
    fun debug(tag: String?, msg: String?, vararg argv: Any?)

    /**
     * info
     * @param tag TAG
     * @param msg 内容
     * @param argv 参数
     */
    fun info(tag: String?, msg: String?, vararg argv: Any?)

    fun d(tag: String, message: String, vararg args: Any?)

    fun w(tag: String, message: String, vararg args: Any?)

    fun e(tag: String, message: String, vararg args: Any?)

    fun e(tag: String, throwable: Throwable?)

    /**
     * report the message as a caught exception
     */
    fun reportException(message: String)

    /**
     * same as reportException
     */
    fun report(message: String) = reportException(message)
}
