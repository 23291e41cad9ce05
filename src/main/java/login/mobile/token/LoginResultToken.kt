/*
 * Holds the full generic type ResponseResult<LoginResult> at runtime through a TypeToken subclass.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class LoginResultToken : TypeToken<ResponseResult<LoginResult>>()
