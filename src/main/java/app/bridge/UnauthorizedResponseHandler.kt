/*
 * Logs the account out, with a no-op follow-up action, whenever a response's result flags equal
 * HTTP 401; all other results are ignored.
 */
package app.bridge

import app.account.AccountManager
import app.account.NoopAction
import app.http.ResultCallback
import cn.seldatra.istudy.initializer.IDDInitializer
import com.seldatra.android.network.ResponseResult
import java.net.HttpURLConnection

class UnauthorizedResponseHandler<T>(private val initializer: IDDInitializer) : ResultCallback<Any> {
    override fun onResult(result: ResponseResult<Any>) {
        if (result.resultFlags == HttpURLConnection.HTTP_UNAUTHORIZED) {
            AccountManager.logout(NoopAction)
        }
    }
}
