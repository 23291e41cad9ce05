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
}
