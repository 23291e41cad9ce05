package app.account

/**
 * 监听账号相关事件
 */
interface AccountListener {
    /**
     * Session start and end are separate from account readiness and profile updates.
     */
    fun onSessionStart()

    fun onSessionEnd()

    /**
     * 账号初始化完成
     */
    fun onAccountReady()

    /**
     * 账号信息更新
     */
    fun onUpdate()
}
