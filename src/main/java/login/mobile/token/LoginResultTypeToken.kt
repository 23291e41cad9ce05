/*
 * Another TypeToken subclass for ResponseResult<LoginResult>; the type it reports matches
 * LoginResultToken's.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class LoginResultTypeToken : TypeToken<ResponseResult<LoginResult>>()
