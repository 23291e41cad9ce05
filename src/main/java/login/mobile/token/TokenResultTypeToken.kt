/*
 * Captures ResponseResult<TokenResult> as a runtime type, so a generic parser can rebuild that
 * nested type.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.TokenResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class TokenResultTypeToken : TypeToken<ResponseResult<TokenResult>>()
