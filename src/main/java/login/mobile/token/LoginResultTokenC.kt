/*
 * Captures the same ResponseResult<LoginResult> type as LoginResultToken, as its own TypeToken
 * subclass.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class LoginResultTokenC : TypeToken<ResponseResult<LoginResult>>()
