/*
 * Loads the user info first, then tells each registered listener the account is ready.
 */
package app.account

suspend fun initAccountCoroutine() {
    // 初始化账号信息后通知监听者
    AccountManager.instance.initUserInfo()
    for (listener in AccountManager.listeners) {
        listener.onAccountReady()
    }
}
