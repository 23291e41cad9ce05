package app.log2

/**
 * Every call is dropped while logger is null.
 */
object Logger {

    var logger: Logger2? = null

    /**
     * debug
     * @param tag TAG
     * @param msg 内容
     * @param obj 参数
     */
    fun debug(tag: String?, msg: String, vararg obj: Any?) {
        logger?.debug(tag, msg, *obj)
    }

    /**
     * info
     * @param tag TAG
     * @param msg 内容
     * @param obj 参数
     */
    fun info(tag: String?, msg: String, vararg obj: Any?) {
        logger?.info(tag, msg, *obj)
    }

    /**
     * error
     * @param tag TAG
     * @param th the throwable
     */
    fun error(tag: String?, th: Throwable?) {
        logger?.error(tag, th)
    }
}
