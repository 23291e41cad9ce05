package app.login.callback

import app.login.model.LoginAccount

/**
 * Callback for the account chosen in the bind dialog.
 */
interface AccountSelectListener {

    /**
     * 账号选择回调
     *
     * @param account 选择的账号数据
     */
    fun onAccountSelected(account: LoginAccount)

}
