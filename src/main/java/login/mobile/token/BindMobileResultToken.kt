/*
 * Captures the generic type ResponseResult<BindMobileResult> at runtime, so a parser can rebuild
 * it despite erasure.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.BindMobileResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class BindMobileResultToken : TypeToken<ResponseResult<BindMobileResult>>()
