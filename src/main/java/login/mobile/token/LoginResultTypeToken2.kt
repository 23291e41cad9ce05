/*
 * Reports the generic type ResponseResult<LoginResult> at runtime, the same as the other login
 * result tokens.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class LoginResultTypeToken2 : TypeToken<ResponseResult<LoginResult>>()
