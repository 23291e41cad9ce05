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
    @JvmStatic
    fun debug(tag: String?, msg: String, vararg obj: Any?) {
        logger?.debug(tag, msg, *obj)
    }

    /**
     * info
     * @param tag TAG
     * @param msg 内容
     * @param obj 参数
     */
    @JvmStatic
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

    /**
     * error
     * @param tag TAG
     * @param msg 内容
     * @param obj 参数
     */
    fun error(tag: String, msg: String, vararg obj: Any?) {
        logger?.e(tag, msg, *obj)
    }

    /**
     * same as debug
     */
    @JvmStatic
    fun log(tag: String?, msg: String, vararg obj: Any?) {
        logger?.debug(tag, msg, *obj)
    }

    /**
     * same as debug
     */
    @JvmStatic
    fun d(tag: String?, msg: String, vararg obj: Any?) {
        logger?.debug(tag, msg, *obj)
    }

    /**
     * same as error
     */
    fun e(tag: String, msg: String, vararg obj: Any?) {
        logger?.e(tag, msg, *obj)
    }

    /**
     * same as error
     */
    fun e(tag: String?, th: Throwable?) {
        logger?.error(tag, th)
    }

    /**
     * the logger, to report a message as a caught exception
     */
    val sink: Logger2? get() = logger

    /**
     * same as sink
     */
    val handler: Logger2? get() = logger
}
