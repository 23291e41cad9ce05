package app.account

/**
 * 监听账号相关事件
 */
interface AccountListener {
    /**
     * Logout and login are separate from account readiness and profile updates.
     */
    fun onLogout()

    fun onLogin()

    /**
     * 账号初始化完成
     */
    fun onAccountReady()

    /**
     * 账号信息更新
     */
    fun onUpdate()
}
