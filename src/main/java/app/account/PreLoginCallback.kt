/*
 * Receives the pre-login result and only logs it. Success writes a fixed line, and failure also
 * logs the result and the message.
 */
package app.account

import app.log2.Logger
import com.mobile.auth.gatewayauth.PreLoginResultListener

class PreLoginCallback : PreLoginResultListener {

    override fun onTokenSuccess(result: String?) {
        Logger.info("xxxxx", "accelerateLoginPage, OK")
    }

    override fun onTokenFailed(result: String?, message: String?) {
        Logger.info("xxxxx", "accelerateLoginPage, FAILED, $result, $message")
    }

}
