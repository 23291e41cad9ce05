/*
 * Captures ResponseResult<CheckMobileResult> as a runtime type; checkMobileCall reads its type to
 * parse the check reply.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.CheckMobileResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class CheckMobileResultToken : TypeToken<ResponseResult<CheckMobileResult>>()
